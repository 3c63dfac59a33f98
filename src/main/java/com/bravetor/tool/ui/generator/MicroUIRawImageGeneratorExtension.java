package com.bravetor.tool.ui.generator;

/**
 * Provides simple color information access.
 */
public interface MicroUIRawImageGeneratorExtension {

	/**
	 * Determines when the loader is able to handle the given file.
	 *
	 * @return <code>true</code> when it can be processed, <code>false</code>
	 *         otherwise.
	 */
	public boolean canRead(Image inputFile);

	/**
	 * Returns the width of the image.
	 */
	public int getWidth();

	/**
	 * Returns the height of the image.
	 */
	public int getHeight();

	/**
	 * Returns the pixel ARGB888 color at the given location.
	 */
	public int get(int x, int y);

	/**
	 * Returns the line width in bytes.
	 *
	 * @param byteAlignment
	 *            the number of bytes that the line must be a multiple of
	 */
	public default int getStride(int byteAlignment) {
		return byteAlignment;
	}

	/**
	 * Returns the optional header that must precede the pixel array.
	 *
	 * @return <code>null</code> (the default) if there is no optional header.
	 */
	public default byte[] getOptionalHeader() {
		return null;
	}

	/**
	 * Converts the ARGB color value to a color value in a display format.
	 * By default, no conversion is done and the exact ARGB color value is returned.
	 *
	 * @param argb
	 *            the pixel ARGB color value.
	 * @return the pixel color value in the format of the display.
	 */
	public default int convertARGBColorToDisplayColor(int argb) {
		return argb;
	}

}
