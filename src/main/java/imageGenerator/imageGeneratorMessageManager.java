/*
 * Gathers messages in parallel arrays, together with the source chars and name each refers to. It
 * prints each one as a numbered header, the message text and a source excerpt with carets under
 * the range. addCurrentMessage takes the chars and name last given to setCurrentSource, so that
 * call must come first. formatLocation finds the line through computeLineStarts, whose terminator
 * table is cached per char array object in an identity map. printAll empties the list by resetting
 * lastIndex, after which hasErrors reports false.
 */
package imageGenerator;

import java.io.PrintStream;

// Collects messages and prints them with their source location
public class imageGeneratorMessageManager {

	/**
	 * messages, sourceChars and sourceNames share the index lastIndex, which is -1 when empty.
	 */
	public imageGeneratorMessage[] messages = new imageGeneratorMessage[10];
	public char[][] sourceChars = new char[10][];
	public String[] sourceNames = new String[10];
	public int lastIndex = -1;
	private int errorCount, warningCount;
	private char[] currentChars;
	private String currentName;
	private imageGeneratorIdentityMap lineIndexCache = new imageGeneratorIdentityMap();

	public imageGeneratorMessageManager() {
		this.warningCount = this.errorCount = 0;
	}

	public final void addMessage(char[] chars, String name, imageGeneratorMessage message) {
		try {
			this.messages[++this.lastIndex] = message;
		} catch (ArrayIndexOutOfBoundsException e) {
			// lastIndex here equals the old length, so all three arrays grow by 100 and keep their
			// first lastIndex entries.
			System.arraycopy(this.messages, 0, this.messages = new imageGeneratorMessage[this.lastIndex + 100], 0,
					this.lastIndex);
			System.arraycopy(this.sourceChars, 0, this.sourceChars = new char[this.messages.length][], 0,
					this.lastIndex);
			System.arraycopy(this.sourceNames, 0, this.sourceNames = new String[this.messages.length], 0,
					this.lastIndex);
			this.messages[this.lastIndex] = message;
		}
		this.sourceChars[this.lastIndex] = chars;
		this.sourceNames[this.lastIndex] = name;
		if (message.isWarning()) {
			++this.warningCount;
		} else {
			++this.errorCount;
		}
	}

	public final void addCurrentMessage(imageGeneratorMessage message) {
		this.addMessage(this.currentChars, this.currentName, message);
	}

	public void printMessage(PrintStream output, imageGeneratorMessage message, int line, char[] chars,
			String sourceFile) {
		output.println(line + " : " + message.getSeverityLabel() + " :");
		output.println(message.getMessageText());
		// The message's line and column are passed as start and end offsets into chars; with the
		// default -1 the result is empty, or "(in name)" when chars is null.
		output.println(this.formatLocation(message.getLine(), message.getColumn(), chars, sourceFile));
	}

	public final String formatLocation(int start, int end, char[] chars, String name) {
		if (end < start) {
			end = start;
		}
		if (chars == null) {
			return name != null ? new StringBuilder("(in ").append(name).append(")").toString() : "";
		}
		if (start < 0) {
			return "";
		}
		int lineIndex = 0;
		try {
			final int[] lineStarts = this.computeLineStarts(chars);
			final int lineStartsLength = lineStarts.length;
			int found = 0;
			if (lineStartsLength != 0) {
				found = imageGeneratorLabel.binarySearch(lineStarts, 0, lineStartsLength - 1, start);
				// Maps the search result so that lineIndex = found - 1: -2 gives -1 (the first
				// line, before any terminator), -1 gives the last line, and any other r gives r.
				found = found == -2 ? 0 : found == -1 ? lineStartsLength : found + 1;
			}
			lineIndex = found - 1;

			int column;
			int lastColumn;
			char[] fragment;
			if (lineIndex == -1) {
				column = start;
				if (lineStartsLength == 0) {
					fragment = chars;
					lastColumn = end;
				} else {
					final int lineEnd = lineStarts[0];
					fragment = new char[lineEnd];
					System.arraycopy(chars, 0, fragment, 0, lineEnd);
					lastColumn = end >= lineEnd ? lineEnd - 1 : end;
				}
			} else {
				final int lineStart = lineStarts[lineIndex] + 1;
				column = start - lineStart;
				// The last line runs to the end of chars and its lastColumn is not clipped, so a
				// range past the text fails below and takes the dotted form.
				if (lineIndex == lineStartsLength - 1) {
					lastColumn = end - lineStart;
					fragment = new char[chars.length - lineStarts[lineStartsLength - 1] - 1];
					System.arraycopy(chars, lineStarts[lineStartsLength - 1] + 1, fragment, 0, fragment.length);
				} else {
					final int lineEnd = lineStarts[lineIndex + 1];
					lastColumn = (end >= lineEnd ? lineEnd - 1 : end) - lineStart;
					fragment = new char[lineEnd - lineStart];
					System.arraycopy(chars, lineStart, fragment, 0, fragment.length);
				}
			}
			// For \r\n the table points at the \n, so the excerpt still ends in \r; dropping it,
			// and pulling lastColumn back if it pointed there, keeps the carets aligned.
			if (fragment.length > 0 && fragment[fragment.length - 1] == '\r') {
				int length = fragment.length;
				System.arraycopy(fragment, 0, fragment = new char[fragment.length - 1], 0, fragment.length);
				if (lastColumn == length - 1) {
					--lastColumn;
				}
			}
			final char[] pointerLine = new char[lastColumn + 1];
			int index = lastColumn + 1;
			while (--index >= column) {
				// Tabs are copied so the carets line up under tabbed source at any tab width.
				if (fragment[index] == '\t') {
					pointerLine[index] = '\t';
				} else {
					pointerLine[index] = '^';
				}
			}
			index = column;
			while (--index >= 0) {
				if (fragment[index] == '\t') {
					pointerLine[index] = '\t';
				} else {
					pointerLine[index] = ' ';
				}
			}
			return new StringBuilder("(line ").append(lineIndex + 2).append(" of ").append(name).append(")\n")
					.append(new String(fragment)).append("\n")
					.append(new String(pointerLine)).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			return new StringBuilder("(line ").append(lineIndex + 2).append(" of ").append(name).append(")\n")
					.append("..........").toString();
		}
	}

	// Positions of the line terminators in source (a \r\n pair counts once, at the \n)
	private int[] computeLineStarts(char[] source) {
		// The cache compares arrays by identity, so an equal but distinct char array is scanned
		// again.
		final Object cachedValue = this.lineIndexCache.get(source);
		if (cachedValue != null) {
			return (int[]) cachedValue;
		}
		final int sourceLength = source.length;
		// Sized at one line per ten chars; a source under ten chars starts with an empty table,
		// and each overflow grows it to line + 500 entries.
		int[] lineStarts = new int[sourceLength / 10];
		int line = -1, cr = -2, i = -1;
		while (++i < sourceLength) {
			switch (source[i]) {
			case '\r':
				cr = i;
				try {
					lineStarts[++line] = i;
				} catch (ArrayIndexOutOfBoundsException e) {
					System.arraycopy(lineStarts, 0, lineStarts = new int[line + 500], 0, line);
					lineStarts[line] = i;
				}
				break;
			case '\n':
				if (cr == i - 1) {
					lineStarts[line] = i;
				} else {
					try {
						lineStarts[++line] = i;
					} catch (ArrayIndexOutOfBoundsException e) {
						System.arraycopy(lineStarts, 0, lineStarts = new int[line + 500], 0, line);
						lineStarts[line] = i;
					}
				}
				break;
			}
		}
		// Trims to the terminators found; with none, the array is empty and formatLocation shows
		// the whole source as one line.
		System.arraycopy(lineStarts, 0, lineStarts = new int[line + 1], 0, line + 1);
		this.lineIndexCache.put(source, lineStarts);
		return lineStarts;
	}

	public final boolean printAll(PrintStream output) {
		if (this.lastIndex == -1) {
			return false;
		}
		boolean atLeastOneFatalError = false;
		int line = 0;
		final int len = this.lastIndex;
		int i = -1;
		while (++i <= len) {
			final imageGeneratorMessage message = this.messages[i];
			++line;
			// Messages print in the order added, numbered from 1.
			this.printMessage(output, message, line, this.sourceChars[i], this.sourceNames[i]);
			atLeastOneFatalError |= this.messages[i].isFatal();
		}
		this.lastIndex = -1; // reset
		return atLeastOneFatalError;
	}

	public final boolean hasErrors() {
		int i = this.lastIndex + 1;
		while (--i >= 0) {
			// Only messages added since the last printAll are checked, newest first.
			if (this.messages[i].isFatal()) {
				return true;
			}
		}
		return false;
	}

	public final void setCurrentSource(char[] chars, String fileName) {
		this.currentChars = chars;
		this.currentName = fileName;
	}
}
