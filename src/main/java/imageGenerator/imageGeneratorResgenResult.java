package imageGenerator;

public class imageGeneratorResgenResult extends imageGeneratorResult {

	private int lineNumber;
	private int columnNumber;
	public boolean warning;

	public imageGeneratorResgenResult() {
		this(false);
	}

	protected imageGeneratorResgenResult(boolean warning) {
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
	public String[] getMessages() {
		return imageGeneratorMessages.getErrorMessages();
	}

	@Override
	public final boolean isValid() {
		boolean check;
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
	public String getTypeLabel() {
		return "RESGEN " + ((this.warning) ? "WARNING":"ERROR");
	}
	
	public final imageGeneratorResgenResult kindNone() {
		this.code = 0;
		return this;
	}

	public final imageGeneratorResgenResult withNameArg(String argName) {
		this.code = 3;
		this.arguments = new String[] {argName};
		return this;
	}

	public final imageGeneratorResgenResult withValueArg(String argValue) {
		this.code = 2;
		this.arguments = new String[] {argValue};
		return this;
	}

	public final imageGeneratorResgenResult withPathArg(String path) {
		this.code = 5;
		this.arguments = new String[] {path};
		return this;
	}
}
