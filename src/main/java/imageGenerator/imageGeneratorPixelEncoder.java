/*
 * Pairs an owner image with a fixed length and a mutable stride. Subclasses supply the encoded
 * bytes.
 */
package imageGenerator;

public abstract class imageGeneratorPixelEncoder {
	/** Image whose pixels are encoded */
	public final imageGeneratorPixelBase             owner;
	public final int                    length;
	private int                         value;

	public imageGeneratorPixelEncoder(imageGeneratorPixelBase owner, int length) {
		this.owner = owner;
		this.length = length;
	}

	/**
	 * The base version always accepts the requested stride and returns true.
	 */
	public boolean setStride(int requestedValue) {
		value = requestedValue;
		return true;
	}

	public final int getStride() {
		return value;
	}

	public abstract byte[] getBytes();
}
