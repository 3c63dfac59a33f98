package imageGenerator;

public abstract class Token {
	/** Owner of the token */
	public final imageGeneratorPixelBase             owner;
	public final int                    length;
	private int                         value;

	public Token(imageGeneratorPixelBase owner, int length) {
		this.owner = owner;
		this.length = length;
	}

	public boolean setValue(int requestedValue) {
		value = requestedValue;
		return true;
	}

	public final int getValue() {
		return value;
	}

	public abstract byte[] getBytes();
}
