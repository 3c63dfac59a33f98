package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public final class imageGeneratorRgb32 extends imageGenerator32bpp {
	
	public imageGeneratorRgb32(MicroUIRawImageGeneratorExtension extension) {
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
