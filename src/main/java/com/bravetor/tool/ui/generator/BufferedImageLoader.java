/*
 * Decodes an image with ImageIO in canRead and keeps it for the size and pixel getters, which need
 * a prior canRead that returned true.
 */
package com.bravetor.tool.ui.generator;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Default {@link MicroUIRawImageGeneratorExtension}: reads the image with ImageIO.
 */
public class BufferedImageLoader implements MicroUIRawImageGeneratorExtension {

	private BufferedImage image;

	@Override
	public boolean canRead(Image inputFile) {
		try (InputStream input = inputFile.getInputData()) {
			image = ImageIO.read(input);
		} catch (IOException e) {
			// Cleared so a failed read reports false instead of keeping the previous image.
			image = null;
		}
		return image != null;
	}

	@Override
	public int getWidth() {
		return image.getWidth();
	}

	@Override
	public int getHeight() {
		return image.getHeight();
	}

	@Override
	public int get(int x, int y) {
		return image.getRGB(x, y);
	}
}
