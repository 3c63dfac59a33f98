/*
 * Sixteen-bit generator with format code 4 that packs each pixel into RGB565 form.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorRgb565 extends imageGenerator16bpp {
	
	public imageGeneratorRgb565(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormatCode() {
		return 4;
	}

	@Override
	public final int readPixel(int i, int j) {
		int pixel;
		pixel = super.readPixel(i, j);
		// The masks keep the top 5 red, 6 green and 5 blue bits and drop alpha: for 0x00FF8040,
		// red gives 0xF800, green 0x400 and blue 0x8, so the result is 0xFC08.
		return
			((pixel & 0x00F80000) >> 8) |
			((pixel & 0x0000FC00) >> 5) |
			((pixel & 0x000000F8) >> 3);
	}
	
	@Override
	protected final boolean isCompatible() {
		return true;
	}
	
}
