/*
 * Holds one resource-generation diagnostic with an optional source position, a warning-or-error
 * flag and a message template index with its arguments. The chaining setters choose the template
 * and fill in its single argument.
 */
package imageGenerator;

public class imageGeneratorResgenResult extends imageGeneratorMessage {

	private int lineNumber;
	private int columnNumber;
	public boolean warning;

	public imageGeneratorResgenResult() {
		this(false);
	}

	protected imageGeneratorResgenResult(boolean warning) {
		// A line and column of -1 mean the diagnostic has no source position.
		this.columnNumber = -1;
		this.lineNumber = -1;
		this.warning = warning;
	}

	protected imageGeneratorResgenResult(int line, int column, boolean warning) {
		this.lineNumber = line;
		this.columnNumber = column;
		this.warning = warning;
	}

	@Override
	public final int getLine() {
		return this.lineNumber;
	}

	@Override
	public final int getColumn() {
		return this.columnNumber;
	}

	@Override
	public String[] getMessageTemplates() {
		return imageGeneratorMessages.getErrorMessages();
	}

	@Override
	public final boolean isFatal() {
		boolean check;
		// A result is fatal exactly when it is not a warning.
		if (this.warning) {
			check = false;
		} else {
			check = true;
		}
		return check;
	}

	@Override
	public final boolean isWarning() {
		return this.warning;
	}

	@Override
	public String getSeverityLabel() {
		return "RESGEN " + ((this.warning) ? "WARNING":"ERROR");
	}
	
	public final imageGeneratorResgenResult internalError() {
		// Selects template 0 and keeps any arguments already set.
		this.messageIndex = 0;
		return this;
	}

	public final imageGeneratorResgenResult withNameArg(String argName) {
		// Each setter replaces the earlier arguments with a one-element array and returns this, so
		// calls can be chained.
		this.messageIndex = 3;
		this.arguments = new String[] {argName};
		return this;
	}

	public final imageGeneratorResgenResult withValueArg(String argValue) {
		this.messageIndex = 2;
		this.arguments = new String[] {argValue};
		return this;
	}

	public final imageGeneratorResgenResult withPathArg(String path) {
		this.messageIndex = 5;
		this.arguments = new String[] {path};
		return this;
	}
}
