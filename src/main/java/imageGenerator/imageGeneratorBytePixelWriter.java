/*
 * Writes a raster pixel value into a byte array as one byte; the cast keeps only its low eight
 * bits.
 */
package imageGenerator;

final class imageGeneratorBytePixelWriter implements imageGeneratorPixelWriter {

	private imageGeneratorBytePixelWriter() {}

	@Override
	public final int writePixel(final byte[] bytes, final int offset, final int rasterPixelValue) {
		return imageGeneratorUtils.writeByte(bytes, (byte) rasterPixelValue, offset);
	}

	imageGeneratorBytePixelWriter(byte b) {
		this();
	}
}
