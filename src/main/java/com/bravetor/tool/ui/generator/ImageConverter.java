package com.bravetor.tool.ui.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import lombok.SneakyThrows;

/**
 * Converts images into files under an output directory. Implementations supply the stream-based
 * generate and the file suffix.
 */
public interface ImageConverter {

	/**
	 * Describes the output of an {@link ImageConverter}.
	 */
	public interface OutputFile {
		/**
		 * Gets the output file type.
		 */
		OutputFileType getType();

		/** Gets the relative path from the images output directory */
		String getRelativePath();
	}

	/**
	 * The type of image converter output.
	 */
	public enum OutputFileType {
		RESOURCE,
		IMMUTABLE,
		OTHER
	}

	/**
	 * Converts the specified image into the given directory. Returns the
	 * output file when the conversion is successful, otherwise
	 * {@code null}.
	 *
	 * @param image
	 *            the image to convert.
	 * @param directory
	 *            the output directory.
	 * @return the {@link ImageConverter.OutputFile} generated.
	 */
	@SneakyThrows
	public default OutputFile generate(final Image image, final File directory) {
		// The output mirrors the source's relative path plus the suffix. Subdirectories of that
		// path must already exist under directory, or FileOutputStream throws. @SneakyThrows lets
		// that IOException escape undeclared.
		final String relativePath = image.getRelativePath() + getOutputFileExtension();
		final File output = new File(directory, relativePath);

		// The stream is closed by try-with-resources before the delete below runs.
		try (FileOutputStream writer = new FileOutputStream(output)) {
			final boolean success = generate(image, writer);
			if (success) {
				writer.flush();
				return new ResourceOutputFile(relativePath);
			}
		}

		// Reached only when generate returned false. The empty or partial file is removed, and
		// null signals failure.
		Files.delete(output.toPath());
		return null;
	}

	/**
	 * Determines the output file extension.
	 */
	public String getOutputFileExtension();

	/**
	 * Generates the output image file.
	 *
	 * @param image
	 *            the image to convert.
	 * @param stream
	 *            the stream where the data are saved.
	 * @return {@code true} when the image was successfully converted.
	 * @throws IOException
	 *             is thrown for IO errors.
	 */
	public boolean generate(Image image, OutputStream stream) throws IOException;

	/**
	 * Gets the supported file extensions.
	 *
	 * @return the file extensions.
	 */
	public default String[] getListFileExtensions() {
		return new String[0];
	}
}
