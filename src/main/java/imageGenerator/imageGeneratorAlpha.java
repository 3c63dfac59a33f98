/*
 * Single-channel variant that outputs each pixel's alpha channel, reduced to the configured bit
 * depth.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

final class imageGeneratorAlpha extends imageGeneratorGrayOrAlpha {
	
	imageGeneratorAlpha(Image image, MicroUIRawImageGeneratorExtension extension, int bitsPerPixel) {
		super(image, extension, bitsPerPixel);
	}

	@Override
	public final int readPixel(int i, int j) {
		// The cast to byte keeps the low eight bits of the alpha value before it is quantized to
		// bitsPerPixel.
		return imageGeneratorUtils.quantizeChannel(
				(byte) imageGeneratorUtils.alphaOf(super.readPixel(i, j)),
				bitsPerPixel);
	}
	
}
