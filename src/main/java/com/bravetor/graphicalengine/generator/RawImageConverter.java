package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.BufferedImageLoader;
import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import imageGenerator.GeneratorUtils;
import imageGenerator.ErrorReporter;
import imageGenerator.GeneratorException;
import imageGenerator.A8RleImageWriter;
import imageGenerator.Ac11ImageWriter;
import imageGenerator.Ac22ImageWriter;
import imageGenerator.Ac44ImageWriter;
import imageGenerator.Argb1555ImageWriter;
import imageGenerator.Argb1555PreImageWriter;
import imageGenerator.Rle1ImageWriter;
import imageGenerator.Argb4444ImageWriter;
import imageGenerator.Argb4444PreImageWriter;
import imageGenerator.Argb8888ImageWriter;
import imageGenerator.Argb8888PreImageWriter;
import imageGenerator.AlphaImageWriter;
import imageGenerator.DisplayImageWriter;
import imageGenerator.ColorImageWriter;
import imageGenerator.Largb8888ImageWriter;
import imageGenerator.Lrgb888ImageWriter;
import imageGenerator.Rgb565ImageWriter;
import imageGenerator.Rgb888ImageWriter;
import imageGenerator.RawImageWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class RawImageConverter implements ImageConverter {

	private final List extensions  = GeneratorUtils.loadServices(MicroUIRawImageGeneratorExtension.class);
	private final MicroUIRawImageGeneratorExtension defaultExtension = new BufferedImageLoader();

	@Override
	public final String getOutputFileExtension() {
		return "_raw";
	}

	@Override
	public final boolean generate(Image image, OutputStream outputStream) throws IOException {
		final int outputMode;
		final String outputFormat = image.getOutputFormat();
		switch (outputFormat) {
			default: outputMode = -1; break; // unknown format
			case "A1"              : outputMode = 12; break;
			case "A2"              : outputMode = 11; break;
			case "A4"              : outputMode = 7; break;
			case "A8"              : outputMode = 8; break;
			case "RLE1"            : outputMode = 1; break;
			case "ARGB8888"        : outputMode = 2; break;
			case "RGB888"          : outputMode = 3; break;
			case "RGB565"          : outputMode = 4; break;
			case "ARGB1555"        : outputMode = 5; break;
			case "ARGB4444"        : outputMode = 6; break;
			case "ARGB4444_PRE"    : outputMode = 26; break;
			case "AC44"            : outputMode = 16; break;
			case "AC22"            : outputMode = 17; break;
			case "AC11"            : outputMode = 18; break;
			case "LARGB8888"       : outputMode = 10; break;
			case "LRGB888"         : outputMode = 9; break;
			case "A8_RLE"          : outputMode = 23; break;
			case "ARGB1565_RLE"    : outputMode = 1; break;
			case "ARGB1555_PRE"    : outputMode = 25; break;
			case "ARGB8888_PRE"    : outputMode = 24; break;
			case "C1"              : outputMode = 15; break;
			case "C2"              : outputMode = 14; break;
			case "C4"              : outputMode = 13; break;
			case "DISPLAY"         : outputMode = ImageGenerator.instance.saveCachedProperties(); break;
		}

		if (-1 == outputMode) {
			return false; // Unsupported format.
		}

		MicroUIRawImageGeneratorExtension extension = null;
		for (final Object userExtension : extensions) {
			final MicroUIRawImageGeneratorExtension user = (MicroUIRawImageGeneratorExtension) userExtension;
			if (user.canRead(image)) {
				extension = user;
				break;
			}
		}
		if (extension == null) {
			if (outputMode == 0) {
				final ErrorReporter reporter = ImageGenerator.instance.getErrorReporter();
				final GeneratorException error = new GeneratorException();
				error.errorCode = 8;
				reporter.report(error);
				return false;
			}
			if (defaultExtension.canRead(image)) {
				extension = defaultExtension;
			} else {
				return false;
			}
		}
		final RawImageWriter writer;
		switch (outputMode) {
			case 0:
				writer = new DisplayImageWriter(extension);
				break;
			case 17:
				writer = new Ac22ImageWriter(extension);
				break;
			case 18:
				writer = new Ac11ImageWriter(extension);
				break;
			case 16:
				writer = new Ac44ImageWriter(extension);
				break;
			case 14:
				writer = new ColorImageWriter(extension, 2);
				break;
			case 15:
				writer = new ColorImageWriter(extension, 1);
				break;
			case 13:
				writer = new ColorImageWriter(extension, 4);
				break;
			case 3:
				writer = new Rgb888ImageWriter(extension);
				break;
			case 2:
				writer = new Argb8888ImageWriter(extension);
				break;
			case 1:
				writer = new Rle1ImageWriter(extension);
				break;
			case 9:
				writer = new Lrgb888ImageWriter(extension);
				break;
			case 10:
				writer = new Largb8888ImageWriter(extension);
				break;
			case 4:
				writer = new Rgb565ImageWriter(extension);
				break;
			case 5:
				writer = new Argb1555ImageWriter(extension);
				break;
			case 6:
				writer = new Argb4444ImageWriter(extension);
				break;
			case 26:
				writer = new Argb4444PreImageWriter(extension);
				break;
			case 23:
				writer = A8RleImageWriter.create(image, extension);
				break;
			case 7:
				writer = AlphaImageWriter.create(image, extension, 4);
				break;
			case 11:
				writer = AlphaImageWriter.create(image, extension, 2);
				break;
			case 12:
				writer = AlphaImageWriter.create(image, extension, 1);
				break;
			case 8:
				writer = AlphaImageWriter.create(image, extension, 8);
				break;
			case 24:
				writer = new Argb8888PreImageWriter(extension);
				break;
			case 25:
				writer = new Argb1555PreImageWriter(extension);
				break;
			default:
				throw new IOException();
		}

		if (writer == null) {
			return false;
		}
		writer.writeTo(outputStream);
		return true;
	}
}
