package com.bravetor.tool.ui.generator;

/**
 * Describes the output of an {@link ImageConverter}.
 */
public interface ImageConverter$OutputFile {
	/**
	 * Gets the output file type.
	 */
	ImageConverter$OutputFileType getType();

	/** Gets the relative path from the images output directory */
	String getRelativePath();
}
