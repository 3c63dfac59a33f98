package com.bravetor.tool.ui.generator;

import java.io.BufferedInputStream;

/**
 * A single image file.
 */
public interface Image {

	/**
	 * Gets the image content.
	 *
	 * @return the image content.
	 */
	public BufferedInputStream getInputData();

	/**
	 * Gets the path relative to the images directory.
	 *
	 * @return the relative path.
	 */
	public String getRelativePath();

	/**
	 * Gets the base file name.
	 *
	 * @return the base file name
	 */
	public String getName();

	/**
	 * Gets the destination color format of the image.
	 *
	 * @return the color format.
	 */
	public String getOutputFormat();

	/**
	 * Gets additional options.
	 *
	 * @return the options.
	 */
	public String[] getOptions();
}
