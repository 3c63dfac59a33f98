package com.bravetor.tool.ui.generator;

/**
 * Resource output file returned by the {@link com.bravetor.tool.ui.generator.ImageConverter#generate} method.
 */
final class ResourceOutputFile implements ImageConverter.OutputFile {
	private final String relativePath;

	/**
	 * Creates an {@link com.bravetor.tool.ui.generator.ImageConverter.OutputFile} for the given file.
	 *
	 * @param relativePath
	 *            the image name relative to the images directory to which it
	 *            was generated.
	 */
	ResourceOutputFile(final String relativePath) {
		// Relative to the images output directory, including the converter suffix.
		this.relativePath = relativePath;
	}

	@Override
	public final ImageConverter.OutputFileType getType() {
		// Always RESOURCE for this class.
		return ImageConverter.OutputFileType.RESOURCE;
	}

	@Override
	public final String getRelativePath() {
		return relativePath;
	}

}
