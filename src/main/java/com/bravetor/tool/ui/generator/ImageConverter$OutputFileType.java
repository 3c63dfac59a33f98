package com.bravetor.tool.ui.generator;

/**
 * The type of image converter output.
 */
public enum ImageConverter$OutputFileType {
	RESOURCE,
	IMMUTABLE,
	OTHER
}
