/*
 * Converts one image into a raw pixel file in the requested output format. The format name is
 * first mapped to an internal mode number. The first service-loaded reader whose canRead accepts
 * the image is then chosen, falling back to a built-in loader. Finally the mode selects the
 * encoder that writes the pixel bytes to the stream. A false result (unknown format, no usable
 * reader or a null encoder) makes the caller's default generate delete the partly written file.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.BufferedImageLoader;
import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import imageGenerator.imageGeneratorUtils;
import imageGenerator.imageGeneratorResultPrinter;
import imageGenerator.imageGeneratorImageError;
import imageGenerator.imageGeneratorA8RleEncoder;
import imageGenerator.imageGeneratorAL11Encoder;
import imageGenerator.imageGeneratorAL22Encoder;
import imageGenerator.imageGeneratorAL44Encoder;
import imageGenerator.imageGeneratorARGB1555Encoder;
import imageGenerator.imageGeneratorPremultipliedARGB1555Encoder;
import imageGenerator.imageGeneratorARGB1565RleEncoder;
import imageGenerator.imageGeneratorARGB4444Encoder;
import imageGenerator.imageGeneratorPremultipliedARGB4444Encoder;
import imageGenerator.imageGeneratorArgb8888;
import imageGenerator.imageGeneratorPremultipliedARGB8888Encoder;
import imageGenerator.imageGeneratorGrayOrAlpha;
import imageGenerator.imageGeneratorDisplayColor;
import imageGenerator.imageGeneratorDepth;
import imageGenerator.imageGeneratorPalette32;
import imageGenerator.imageGeneratorPalette24;
import imageGenerator.imageGeneratorRgb565;
import imageGenerator.imageGeneratorRaw24;
import imageGenerator.imageGeneratorRawImageEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class RawImageConverter implements ImageConverter {

	/**
	 * Readers found through loadServices. List order sets priority, because the first one whose
	 * canRead returns true is used. Each item is cast to MicroUIRawImageGeneratorExtension only
	 * when it is checked.
	 */
	private final List extensions  = imageGeneratorUtils.loadServices(MicroUIRawImageGeneratorExtension.class);
	/**
	 * Fallback reader, tried only when no discovered reader accepts the image and the mode is not
	 * 0.
	 */
	private final MicroUIRawImageGeneratorExtension defaultExtension = new BufferedImageLoader();

	@Override
	public final String getOutputFileExtension() {
		// The default generate appends this to the image's relative path, so icons/logo.png is
		// written as icons/logo.png_raw.
		return "_raw";
	}

	@Override
	public final boolean generate(Image image, OutputStream outputStream) throws IOException {
		final int outputMode;
		final String outputFormat = image.getOutputFormat();
		// Maps the format name to a mode number that the encoder switch below relies on. RLE1 and
		// ARGB1565_RLE both give 1. DISPLAY takes the mode from the generator's LCD format, and
		// that is the only way to reach mode 0. Switching on a null String throws
		// NullPointerException.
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
			case "DISPLAY"         : outputMode = ImageGenerator.instance.getLcdFormat(); break;
		}

		if (-1 == outputMode) {
			return false; // Unsupported format.
		}

		MicroUIRawImageGeneratorExtension extension = null;
		// Stops at the first reader that accepts the image, so later readers in the list are never
		// consulted.
		for (final Object userExtension : extensions) {
			final MicroUIRawImageGeneratorExtension user = (MicroUIRawImageGeneratorExtension) userExtension;
			if (user.canRead(image)) {
				extension = user;
				break;
			}
		}
		if (extension == null) {
			// For mode 0 a missing discovered reader is an error: message 8 is reported to the
			// error reporter and the default loader is not tried.
			if (outputMode == 0) {
				final imageGeneratorResultPrinter reporter = ImageGenerator.instance.getErrorReporter();
				final imageGeneratorImageError error = new imageGeneratorImageError();
				error.messageIndex = 8;
				reporter.addCurrentMessage(error);
				return false;
			}
			// In every other mode the built-in loader gets a chance, and the conversion fails
			// quietly with false only if it also cannot read the image.
			if (defaultExtension.canRead(image)) {
				extension = defaultExtension;
			} else {
				return false;
			}
		}
		final imageGeneratorRawImageEncoder writer;
		// Each mode builds one encoder around the chosen reader. The Depth and GrayOrAlpha
		// encoders also take a bit count: C2 gives mode 14 and depth 2, and A4 gives mode 7 and 4
		// bits. Every mode the first switch can name has a case here, so the IOException default
		// is reached only through a DISPLAY LCD format with no matching case.
		switch (outputMode) {
			case 0:
				writer = new imageGeneratorDisplayColor(extension);
				break;
			case 17:
				writer = new imageGeneratorAL22Encoder(extension);
				break;
			case 18:
				writer = new imageGeneratorAL11Encoder(extension);
				break;
			case 16:
				writer = new imageGeneratorAL44Encoder(extension);
				break;
			case 14:
				writer = new imageGeneratorDepth(extension, 2);
				break;
			case 15:
				writer = new imageGeneratorDepth(extension, 1);
				break;
			case 13:
				writer = new imageGeneratorDepth(extension, 4);
				break;
			case 3:
				writer = new imageGeneratorRaw24(extension);
				break;
			case 2:
				writer = new imageGeneratorArgb8888(extension);
				break;
			case 1:
				writer = new imageGeneratorARGB1565RleEncoder(extension);
				break;
			case 9:
				writer = new imageGeneratorPalette24(extension);
				break;
			case 10:
				writer = new imageGeneratorPalette32(extension);
				break;
			case 4:
				writer = new imageGeneratorRgb565(extension);
				break;
			case 5:
				writer = new imageGeneratorARGB1555Encoder(extension);
				break;
			case 6:
				writer = new imageGeneratorARGB4444Encoder(extension);
				break;
			case 26:
				writer = new imageGeneratorPremultipliedARGB4444Encoder(extension);
				break;
			case 23:
				writer = imageGeneratorA8RleEncoder.create(image, extension);
				break;
			case 7:
				writer = imageGeneratorGrayOrAlpha.create(image, extension, 4);
				break;
			case 11:
				writer = imageGeneratorGrayOrAlpha.create(image, extension, 2);
				break;
			case 12:
				writer = imageGeneratorGrayOrAlpha.create(image, extension, 1);
				break;
			case 8:
				writer = imageGeneratorGrayOrAlpha.create(image, extension, 8);
				break;
			case 24:
				writer = new imageGeneratorPremultipliedARGB8888Encoder(extension);
				break;
			case 25:
				writer = new imageGeneratorPremultipliedARGB1555Encoder(extension);
				break;
			default:
				throw new IOException();
		}

		// Constructors never yield null, so only the create factories could produce a null
		// encoder. That case is reported as a failed conversion rather than an exception.
		if (writer == null) {
			return false;
		}
		// The stream is neither flushed nor closed here. The default generate flushes it on true,
		// and its try-with-resources closes it.
		writer.writeTo(outputStream);
		return true;
	}
}
