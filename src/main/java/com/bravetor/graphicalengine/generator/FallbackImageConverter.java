package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The last converter of every list: copies unchanged an image listed without an output format.
 */
public final class FallbackImageConverter implements ImageConverter {

	@Override
	public final String getOutputFileExtension() {
		return "";
	}

	@Override
	public final boolean generate(Image image, OutputStream outputStream) throws IOException {
		if (!image.getOutputFormat().isEmpty()) {
			return false;
		}
		try (InputStream input = image.getInputData()) {
			input.transferTo(outputStream);
		}
		return true;
	}
}
