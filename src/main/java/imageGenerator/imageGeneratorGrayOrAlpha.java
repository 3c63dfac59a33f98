/*
 * Picks and underlies the single-channel generators: create reads the image's first option to
 * choose a grayscale or alpha subclass, and the shared base keeps the image and bit depth, maps
 * that depth to a format code, and after writing adds a warning naming the image when isCompatible
 * returns true.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.io.IOException;
import java.io.OutputStream;

public class imageGeneratorGrayOrAlpha extends imageGeneratorPixelBase {
	
	public static imageGeneratorGrayOrAlpha create(Image image, MicroUIRawImageGeneratorExtension extension, int bitsPerPixel) {
		String[] options;
		String opt;
		options = image.getOptions();
		// With no options the image defaults to grayscale; the first option is trimmed and
		// lower-cased, so " Alpha " selects alpha, and any other value makes create return null,
		// which callers must handle.
		if (options.length > 0) {
			opt = options[0].trim().toLowerCase();
			if (opt.equals("grayscale")) {
				return new imageGeneratorGrayscale(image, extension, bitsPerPixel);
			} else if (opt.equals("alpha")) {
				return new imageGeneratorAlpha(image, extension, bitsPerPixel);
			}
			return null; // unsupported mode
		} else {
			return new imageGeneratorGrayscale(image, extension, bitsPerPixel);
		}
	}
	
	protected final int bitsPerPixel;
	protected final Image image;
	
	imageGeneratorGrayOrAlpha(Image image,
			MicroUIRawImageGeneratorExtension extension, int bitsPerPixel) {
		super(extension);
		this.image = image;
		this.bitsPerPixel = bitsPerPixel;
	}
	
	@Override
	public final int getBitsPerPixel() {
		return bitsPerPixel;
	}
	
	@Override
	public final int getFormatCode() {
		// Depths 8, 4, 2 and 1 map to codes 8, 7, 11 and 12; any other depth throws
		// IllegalArgumentException.
		switch (bitsPerPixel) {
		case 8:
			return 8;
		case 4:
			return 7;
		case 2:
			return 11;
		case 1:
			return 12;
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		// The warning, message index 19 with the image name as argument, is added only after the
		// base write returns without throwing, and goes to the reporter held by the shared
		// ImageGenerator instance.
		super.writeTo(stream);
		if (isCompatible()) {
			imageGeneratorResultPrinter reporter = com.bravetor.graphicalengine.generator.ImageGenerator.instance.getErrorReporter();
			imageGeneratorImageError warning = new imageGeneratorImageError(true);
			warning.messageIndex = 19;
			warning.arguments = new String[] {image.getName()};
			reporter.addCurrentMessage(warning);
		}
	}
	
}
