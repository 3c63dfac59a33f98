/*
 * Produces 32-bit ARGB pixels, with format code 24, and alpha premultiplied into the color
 * channels; the base validity check still sees the raw value.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorPremultipliedARGB8888Encoder extends imageGenerator32bpp {
	
	public imageGeneratorPremultipliedARGB8888Encoder(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormatCode() {
		return 24;
	}
	
	@Override
	public final int readPixel(int i, int j) {
		return imageGeneratorUtils.premultiplyAlpha(super.readPixel(i, j));
	}

}
