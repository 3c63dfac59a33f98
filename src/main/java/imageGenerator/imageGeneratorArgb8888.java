/*
 * Thirty-two-bit packed generator that reports format code 2 and does not override readPixel, so
 * pixels come from the inherited conversion.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorArgb8888 extends imageGenerator32bpp {
	
	public imageGeneratorArgb8888(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormatCode() {
		return 2;
	}
	
}
