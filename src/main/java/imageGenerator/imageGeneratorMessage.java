/*
 * Base for thrown messages whose text comes from the template at messageIndex in the subclass's
 * getMessageTemplates, with arguments substituted for \N markers. By default a message is fatal,
 * is an error rather than a warning, and has line and column -1.
 */
package imageGenerator;

public abstract class imageGeneratorMessage extends RuntimeException {
	public int messageIndex;
	public String[] arguments;

	public final String getMessageText() {
		return formatMessage(this.messageIndex, this.arguments, this.getMessageTemplates());
	}

	public abstract String[] getMessageTemplates();

	public boolean isFatal() {
		return true;
	}

	public boolean isWarning() {
		return false;
	}

	public String getSeverityLabel() {
		String prefix = null;
		// prefix is null, so the label is just "WARNING" or "ERROR".
		return (prefix == null ? "" : prefix + " ") + (this.isWarning() ? "WARNING" : "ERROR");
	}

	public int getLine() {
		return -1;
	}

	public int getColumn() {
		return -1;
	}

	// Replaces each \N in the template with argument N
	private static String formatMessage(int messageId, String[] args, String[] templates) {
		char[] answer;
		try {
			answer = templates[messageId].toCharArray();
		} catch (ArrayIndexOutOfBoundsException e) {
			// An index outside the templates, negative included, yields this text instead of an
			// exception.
			return "--error--";
		}
		int i = 0;
		int length = answer.length;
		while (i < length) {
			if (answer[i] == '\\') {
				int index = 0;
				try {
					final char digit = answer[i + 1];
					index = Integer.parseInt(new String(new char[] { digit }));
				} catch (NumberFormatException e) {
					// For any argument array shorter than 1000000 entries this index misses, so
					// the marker becomes "??".
					index = 999999;
				}
				char[] arg;
				try {
					arg = args[index].toCharArray();
				} catch (ArrayIndexOutOfBoundsException e) {
					arg = new char[] { '?', '?' };
				}
				final int aLength = arg.length;
				final char[] newAnswer = new char[length - 2 + aLength];
				System.arraycopy(answer, 0, newAnswer, 0, i);
				System.arraycopy(arg, 0, newAnswer, i, aLength);
				System.arraycopy(answer, i + 2, newAnswer, i + aLength, newAnswer.length - i - aLength);
				length = length - 2 + aLength;
				// Skipping past the inserted text keeps backslashes inside an argument from being
				// expanded; template 3 "bad \0" with args {"x"} gives "[M3] - bad x".
				i += aLength;
				answer = newAnswer;
			} else {
				++i;
			}
		}
		return new StringBuilder("[M").append(messageId).append("] - ").append(String.valueOf(answer)).toString();
	}

}
