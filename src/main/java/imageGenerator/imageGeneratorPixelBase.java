package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public abstract class imageGeneratorPixelBase extends imageGeneratorBase {

	private imageGeneratorRowEncoder encoder;

	public imageGeneratorPixelBase(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	public abstract int getBitsPerPixel();
	
	@Override
	protected final byte[] encodePixels() {
		int rowLength;
		int extra;
		encoder = getBitsPerPixel() >= 8 ? new imageGeneratorByteRowEncoder(this) : new imageGeneratorBitRowEncoder(this);
		// compute row length and check if value can be contained into the format
		rowLength = encoder.length;
		extra = extension.getStride(rowLength);
		extra = (rowLength > extra) ? rowLength : extra;
		if (!encoder.setValue(extra)) {
			imageGeneratorException error = new imageGeneratorException();
			error.code = 18;
			error.args = new String[] {String.valueOf(rowLength), String.valueOf(extra)};
			throw error;
		}
		return encoder.getBytes();
	}
	
	@Override
	protected final int getRowBytes() {
		return encoder.getValue();
	}

}
