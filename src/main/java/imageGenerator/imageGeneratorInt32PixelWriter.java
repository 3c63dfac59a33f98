/*
 * Writes a raster pixel value into a byte array through imageGeneratorUtils.writeInt32, passing
 * the int unchanged.
 */
package imageGenerator;

final class imageGeneratorInt32PixelWriter implements imageGeneratorPixelWriter {

	private imageGeneratorInt32PixelWriter() {}

	@Override
	public final int writePixel(byte[] bytes, int offset, int rasterPixelValue) {
		return imageGeneratorUtils.writeInt32(bytes, rasterPixelValue, offset);
	}

	imageGeneratorInt32PixelWriter(byte b) {
		this();
	}

}
