/*
 * Generator whose bits-per-pixel equals the depth given at construction, writing each pixel as its
 * luminance quantized to that depth.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorDepth extends imageGeneratorPixelBase {
	
	private final int depth;
	
	public imageGeneratorDepth(MicroUIRawImageGeneratorExtension extension, int depth) {
		super(extension);
		this.depth = depth;
	}

	@Override
	public final int getFormatCode() {
		// The constructor does not check depth, so only here do unsupported values fail: depths 1,
		// 2 and 4 map to 15, 14 and 13, and 8 or any other value throws.
		switch (depth) {
		case 1:
			return 15;
		case 2:
			return 14;
		case 4:
			return 13;
		default:
			throw new RuntimeException();
		}
	}

	@Override
	public final int getBitsPerPixel() {
		return depth;
	}

	@Override
	public final int readPixel(int i, int j) {
		// The luminance is cast to byte, keeping its low eight bits, before being quantized to
		// depth.
		return imageGeneratorUtils.quantizeChannel((byte) imageGeneratorUtils.luminance(super.readPixel(i, j)), depth);
	}
	
	@Override
	protected final boolean isCompatible() {
		return true;
	}
	
}
