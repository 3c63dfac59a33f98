/*
 * Writes a raster pixel value through imageGeneratorUtils.writeShort; the char cast keeps its low
 * sixteen bits as an unsigned value.
 */
package imageGenerator;

final class imageGeneratorShortPixelWriter implements imageGeneratorPixelWriter {

	private imageGeneratorShortPixelWriter() {}

	@Override
	public final int writePixel(byte[] bytes, int offset, int rasterPixelValue) {
		return imageGeneratorUtils.writeShort(bytes, (char) rasterPixelValue, offset);
	}

	imageGeneratorShortPixelWriter(byte b) {
		this();
	}
}
