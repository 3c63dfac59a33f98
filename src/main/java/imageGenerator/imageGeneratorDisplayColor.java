/*
 * Encodes pixels in the display's own color format, with format code 0. Each ARGB pixel read by
 * the base class is converted through the extension, and the bit depth comes from the shared
 * ImageGenerator instance.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorDisplayColor extends imageGeneratorPixelBase {
	
	public imageGeneratorDisplayColor(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}
	
	@Override
	protected final boolean isCompatible() {
		int opaqueBlack = extension.convertARGBColorToDisplayColor(0xFF000000);
		int transparentBlack = extension.convertARGBColorToDisplayColor(0x00000000);
		int differentBits;
		differentBits = 0;
		// The loop visits all 32 bit positions: i doubles from 1 up to 0x80000000, and one more
		// shift makes it 0, which ends the loop.
		for (int i = 1; i != 0; i <<= 1) {
			if ((opaqueBlack & i) != (transparentBlack & i)) {
				++differentBits;
			}
		}
		// transparency only matters when the display format tells opaque from transparent black
		return !(differentBits > 0) || super.isCompatible();
	}

	@Override
	public final int getFormatCode() {
		return 0;
	}
	
	@Override
	public final int readPixel(int i, int j) {
		// The base read checks transparency on the raw ARGB value before it is converted.
		return extension.convertARGBColorToDisplayColor(super.readPixel(i, j));
	}

	@Override
	public final int getBitsPerPixel() {
		return com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp();
	}
	
}
