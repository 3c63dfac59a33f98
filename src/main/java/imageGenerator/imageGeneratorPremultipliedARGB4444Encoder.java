/*
 * Produces 16-bit ARGB4444 pixels, with format code 26, by premultiplying alpha and keeping the
 * top nibble of each channel.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorPremultipliedARGB4444Encoder extends imageGenerator16bpp {
	
	public imageGeneratorPremultipliedARGB4444Encoder(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormatCode() {
		return 26;
	}

	@Override
	protected final boolean isSupportedDepth(int i) {
		// The arithmetic shift keeps the alpha's top nibble, sign-extended, so alpha 0xF0 to 0xFF
		// gives -1.
		return imageGeneratorUtils.isFullyOpaque((byte) (i >> 28));
	}

	@Override
	public final int readPixel(int i, int j) {
		int pixel;
		pixel = imageGeneratorUtils.premultiplyAlpha(super.readPixel(i, j));
		// Each channel's top nibble moves into 4 bits. For example, premultiplied 0x7F402010 gives
		// 0x7000 | 0x0400 | 0x0020 | 0x0001 = 0x7421.
		return
			((pixel & 0xF0000000) >> 16) |
			((pixel & 0x00F00000) >> 12) |
			((pixel & 0x0000F000) >> 8) |
			((pixel & 0x000000F0) >> 4);
	}
	
}
