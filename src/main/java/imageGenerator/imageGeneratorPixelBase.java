/*
 * Encodes pixels row by row through an encoder chosen by bit depth, padding each row to a stride
 * from the extension. getRowBytes reads the encoder created in encodePixels, so it is only valid
 * after encoding.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

public abstract class imageGeneratorPixelBase extends imageGeneratorRawImageEncoder {

	private imageGeneratorPixelEncoder encoder;

	public imageGeneratorPixelBase(MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	public abstract int getBitsPerPixel();
	
	@Override
	protected final byte[] encodePixels() {
		int rowLength;
		int extra;
		// Depths of 8 or more use the byte encoder; smaller depths use the packed encoder.
		encoder = getBitsPerPixel() >= 8 ? new imageGeneratorBytePixelEncoder(this) : new imageGeneratorPackedPixelEncoder(this);
		// compute row length and check if value can be contained into the format
		rowLength = encoder.length;
		extra = extension.getStride(rowLength);
		// The stride is never below the unpadded row length.
		extra = (rowLength > extra) ? rowLength : extra;
		// If the encoder rejects the stride, the error carries message index 18 and both lengths.
		if (!encoder.setStride(extra)) {
			imageGeneratorImageError error = new imageGeneratorImageError();
			error.messageIndex = 18;
			error.arguments = new String[] {String.valueOf(rowLength), String.valueOf(extra)};
			throw error;
		}
		return encoder.getBytes();
	}
	
	@Override
	protected final int getRowBytes() {
		return encoder.getStride();
	}

}
