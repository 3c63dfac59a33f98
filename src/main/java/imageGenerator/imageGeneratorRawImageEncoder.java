/*
 * Common base for raw image encoders. writeTo encodes the pixels first, then builds a header whose
 * length is getHeaderSize rounded by alignTo4, and writes header, padding, optional header data
 * and pixels in that order. Pixel reads go through readPixel, which clears the valid flag as soon
 * as any pixel fails isSupportedDepth. The header later reports that flag through isCompatible.
 * Subclasses supply the format code, pixel encoding and row length.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.io.IOException;
import java.io.OutputStream;

public abstract class imageGeneratorRawImageEncoder {
	
	protected final MicroUIRawImageGeneratorExtension extension;
	/**
	 * Latches false once any read pixel fails and is never reset.
	 */
	private boolean valid;
	
	public imageGeneratorRawImageEncoder(MicroUIRawImageGeneratorExtension extension) {
		super();
		this.extension = extension;
		valid = true;
	}
	
	public void writeTo(OutputStream stream) throws IOException {
		byte[] pixels;
		// Pixels come first because subclasses set state during encoding, such as the stride or
		// palette fallback, that the header then reads.
		pixels = encodePixels();
		byte[] opt;
		opt = extension.getOptionalHeader();
		if (opt == null) {
			// A missing optional header is written as empty, which also means no padding.
			opt = new byte[0];
		}
		byte[] header;
		header = new byte[imageGeneratorUtils.alignTo4(getHeaderSize())];
		byte[] padding = writeHeader(header, opt);
		
		stream.write(header);
		stream.write(padding);
		stream.write(opt);
		stream.write(pixels);
	}

	public final int getWidth() {
		return extension.getWidth();
	}

	public final int getHeight() {
		return extension.getHeight();
	}
	
	protected int getHeaderSize() {
		return imageGeneratorUtils.alignUp(20, com.bravetor.graphicalengine.generator.ImageGenerator.instance.getAlignment());
	}
	
	protected byte[] writeHeader(byte[] buffer, byte[] optionalHeaderData) {
		// The header starts with a 7-byte tag followed by version 1.
		buffer[0] = 'M';
		buffer[1] = 'E';
		buffer[2] = 'J';
		buffer[3] = '_';
		buffer[4] = 'I';
		buffer[5] = 'M';
		buffer[6] = 'G';
		buffer[7] = 1;
		// Width and height are stored as 16-bit values, so anything above 65535 is truncated.
		imageGeneratorUtils.writeShort(buffer, (char) getWidth(), 8);
		imageGeneratorUtils.writeShort(buffer, (char) getHeight(), 10);
		buffer[12] = (byte) getFormatCode();
		// Bit 2 of the flags byte marks a format equal to the LCD format; bit 4 carries
		// isCompatible.
		buffer[13] = imageGeneratorUtils.setBit(buffer[13], 2, isFormatCode(com.bravetor.graphicalengine.generator.ImageGenerator.instance.getLcdFormat()));
		buffer[13] = imageGeneratorUtils.setBit(buffer[13], 4, isCompatible());
		imageGeneratorUtils.writeShort(buffer, (char) getRowBytes(), 14);
		// Both offsets start at the header size minus the first 8 bytes.
		imageGeneratorUtils.writeShort(buffer, (char) (getHeaderSize() - 8), 16);
		imageGeneratorUtils.writeShort(buffer, (char) (getHeaderSize() - 8), 18);
		
		byte[] padding = new byte[0];
		if (optionalHeaderData.length > 0) {
			int optionalDataLength = optionalHeaderData.length;
			// alignUp with the optional data length sets how many zero bytes go between the header
			// and the optional data.
			int paddingCount = imageGeneratorUtils.alignUp(buffer.length, optionalDataLength) - buffer.length;
			padding = new byte[paddingCount];
			
			// Offset 16 grows by padding plus optional length, and offset 18 then moves back by
			// the optional length. Example: header 20 gives 12; with 4 padding bytes and 8
			// optional bytes, offset 16 becomes 24 and offset 18 becomes 16.
			imageGeneratorUtils.writeShort(buffer, (char) (
					imageGeneratorUtils.readChar(buffer, 16) + paddingCount + optionalDataLength), 16);
			imageGeneratorUtils.writeShort(buffer, (char) (
					imageGeneratorUtils.readChar(buffer, 16) - optionalDataLength), 18);
		}
		
		return padding;
	}
	
	public int readPixel(int x, int y) {
		int i;
		i = extension.get(x, y);
		valid &= isSupportedDepth(i);
		return i;
	}
	
	public abstract int getFormatCode();

	protected boolean isSupportedDepth(int argbPixel) {
		// By default every pixel must be opaque.
		return imageGeneratorUtils.isOpaque(argbPixel);
	}
	
	protected boolean isCompatible() {
		return valid;
	}
	
	/**
	 * Feeds flag bit 2 in writeHeader; subclasses may override the match.
	 */
	protected boolean isFormatCode(int saved) {
		if (saved == getFormatCode()) {
			return true;
		}
		return false;
	}

	protected abstract byte[] encodePixels();
	
	protected abstract int getRowBytes();
}
