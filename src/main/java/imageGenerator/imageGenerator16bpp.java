/*
 * Packed generator base whose bits-per-pixel is fixed at sixteen and declared final, so subclasses
 * cannot change it.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public abstract class imageGenerator16bpp extends imageGeneratorPacked {
	
	public imageGenerator16bpp(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getBitsPerPixel() {
		return 16;
	}
	
}
