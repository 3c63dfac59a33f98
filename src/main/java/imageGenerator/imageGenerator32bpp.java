/*
 * Packed generator base that fixes bits-per-pixel at thirty-two as a final value; the ARGB8888
 * generator builds on it.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public abstract class imageGenerator32bpp extends imageGeneratorPacked {
	
	public imageGenerator32bpp(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getBitsPerPixel() {
		return 32;
	}

}
