/*
 * Writes a raster pixel value into a byte array through imageGeneratorUtils.writeInt24, passing
 * the int unchanged.
 */
package imageGenerator;

final class imageGeneratorInt24PixelWriter implements imageGeneratorPixelWriter {

	private imageGeneratorInt24PixelWriter() {}

	@Override
	public final int writePixel(byte[] bytes, int offset, int rasterPixelValue) {
		return imageGeneratorUtils.writeInt24(bytes, rasterPixelValue, offset);
	}

	imageGeneratorInt24PixelWriter(byte b) {
		this();
	}
}
