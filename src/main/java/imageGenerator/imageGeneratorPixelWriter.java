/*
 * Contract for storing one raster pixel value into a byte array at an offset.
 */
package imageGenerator;

interface imageGeneratorPixelWriter {
	int writePixel(final byte[] bytes, final int offset, final int rasterPixelValue);
}
