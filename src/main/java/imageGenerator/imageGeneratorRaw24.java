/*
 * Generator for 24 bits per pixel with format code 3 that always reports itself compatible; it
 * extends the packed base directly rather than a fixed-width intermediate.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorRaw24 extends imageGeneratorPacked {
	
	public imageGeneratorRaw24(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormatCode() {
		return 3;
	}

	@Override
	public final int getBitsPerPixel() {
		return 24;
	}
	
	@Override
	protected final boolean isCompatible() {
		return true;
	}
	
}
