/*
 * Grayscale generator that hands pixel conversion and both range checks to an AlphaImage encoder
 * built with the same extension and bit depth.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.io.IOException;
import java.io.OutputStream;

final class imageGeneratorGrayscale extends imageGeneratorGrayOrAlpha {
	
	/**
	 * Field initializers run after the superclass constructor, so extension and bitsPerPixel are
	 * already set when the encoder is created.
	 */
	private final AlphaImage grayscaleEncoder = new AlphaImage(extension, bitsPerPixel);
	
	imageGeneratorGrayscale(Image image, MicroUIRawImageGeneratorExtension extension, int bitsPerPixel) {
		super(image, extension, bitsPerPixel);
	}

	@Override
	public final int readPixel(int i, int j) {
		return grayscaleEncoder.convertPixel(i, j);
	}
	
	@Override
	protected final boolean isCompatible() {
		// The inherited writeTo uses this result to decide whether to add warning 19.
		return grayscaleEncoder.isRangeOk();
	}
	
	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		// The base write and its possible message 19 happen first; message index 20 is then added
		// as well when the encoder's isAltRangeOk returns true.
		super.writeTo(stream);
		if (grayscaleEncoder.isAltRangeOk()) {
			imageGeneratorResultPrinter reporter = com.bravetor.graphicalengine.generator.ImageGenerator.instance.getErrorReporter();
			imageGeneratorImageError warning = new imageGeneratorImageError(true);
			warning.messageIndex = 20;
			warning.arguments = new String[] {image.getName()};
			reporter.addCurrentMessage(warning);
		}
	}
	
}
