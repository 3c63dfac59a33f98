/*
 * Packs pixels of 1, 2 or 4 bits into bytes, several pixels per byte, for byte-across (byteXY) and
 * byte-down layouts in the row-major, column-major and packed LCD modes. The constructor derives
 * the shift, per-byte count and mask from the bit depth. getBytes sizes the buffer from the stride
 * and writes each pixel's bits through byteIndex, bitOffset and setBits. In packed LCD mode the
 * dimensions are swapped and pixel coordinates are rotated.
 */
package imageGenerator;

public final class imageGeneratorPackedPixelEncoder extends imageGeneratorPixelEncoder {

	private int rowWidth;
	private int colHeight;

	private final int shift;
	private final int pixelsPerByte;
	private final int pixelMask;

	public imageGeneratorPackedPixelEncoder(imageGeneratorPixelBase encoder) {
		// The starting stride depends on the mode: in memXY mode the width, aligned to whole bytes
		// when byteXY is set; otherwise the height, aligned when byteXY is clear in column mode or
		// set in packed LCD mode.
		super(encoder, com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY()
				? imageGeneratorUtils.selectIndex(imageGeneratorUtils.alignUp(encoder.getWidth(), 8 / encoder.getBitsPerPixel()), encoder.getWidth())
				: !com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()
				? imageGeneratorUtils.selectIndex(encoder.getHeight(), imageGeneratorUtils.alignUp(encoder.getHeight(), 8 / encoder.getBitsPerPixel()))
				: imageGeneratorUtils.selectIndex(imageGeneratorUtils.alignUp(encoder.getHeight(), 8 / encoder.getBitsPerPixel()), encoder.getHeight()));
		
		final int bpp = encoder.getBitsPerPixel();
		// The shift is log2 of the pixels per byte, so 1 bpp gives 3 (8 pixels), 2 bpp gives 2 (4)
		// and 4 bpp gives 1 (2).
		this.shift = bpp == 1 ? 3 : bpp == 2 ? 2 : 1;
		this.pixelsPerByte = 8 / bpp;
		this.pixelMask = (1 << bpp) - 1;
		
		// Packed LCD treats the image as rotated, so the row width is the image height.
		if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()) {
			this.rowWidth = encoder.getHeight();
			this.colHeight = encoder.getWidth();
		} else {
			this.rowWidth = encoder.getWidth();
			this.colHeight = encoder.getHeight();
		}
	}

	@Override
	public final boolean setStride(int value) {
		boolean check;
		// When the stride runs in the packed direction the value is taken in pixels and must fill
		// whole bytes: with 8 pixels per byte, 24 becomes 3 and 20 is refused.
		if ((com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY() || com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()) == com.bravetor.graphicalengine.generator.ImageGenerator.instance.isByteXY()) {
			int byteStride;
			if ((byteStride = value / this.pixelsPerByte) * this.pixelsPerByte == value) {
				check = super.setStride(byteStride);
			} else {
				check = false;
			}
		} else {
			check = super.setStride(value);
		}
		return check;
	}

	@Override
	public final byte[] getBytes() {
		final int width = getStride();
		byte[] bytes = new byte[!com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY() && !com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()
				? width * imageGeneratorUtils.selectIndex(this.alignUp(this.rowWidth) / this.pixelsPerByte, this.rowWidth)
				: width * imageGeneratorUtils.selectIndex(this.colHeight, this.alignUp(this.colHeight) / this.pixelsPerByte)];
		final int w = owner.getWidth();
		final int h = owner.getHeight();
		// Pixel order does not matter, because setBits leaves the other pixels in a byte intact.
		for (int j = h; --j >= 0;) {
			for (int i = w; --i >= 0;) {
				final int pixel = owner.readPixel(i, j);
				if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY()) {
					this.packPixel(bytes, i, j, pixel, width);
				} else if (!com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()) {
					this.packPixel(bytes, i, j, pixel, width);
				} else {
					// Packed LCD rotates the image: pixel (i, j) is stored at (j, w - 1 - i).
					this.packPixel(bytes, j, (w - 1) - i, pixel, width);
				}
			}
		}
		return bytes;
	}

	private void packPixel(byte[] bytes, int i, int j, int pixel, int width) {
		// Masking keeps the value from overwriting neighbouring pixels in the same byte.
		final int value = pixel & this.pixelMask;
		final int index = this.byteIndex(i, j, width);
		bytes[index] = this.setBits(bytes[index], this.bitOffset(i, j), value);
	}

	private int alignUp(int width) {
		// Rounds up to a multiple of pixelsPerByte, which is a power of two; 10 with 8 pixels per
		// byte becomes 16.
		return width + (this.pixelsPerByte - 1) & ~(this.pixelsPerByte - 1);
	}

	private int bitOffset(int x, int y) {
		// Takes the position within the byte along the packed axis and multiplies it by the bit
		// depth, counting from the low bit: at 2 bpp, x = 5 gives (5 & 3) << 1 = bit 2.
		return (imageGeneratorUtils.selectIndex(x, y) & this.pixelsPerByte - 1) << 3 - this.shift;
	}

	// index of the byte that holds the pixel at (x, y)
	private int byteIndex(int x, int y, int stride) {

		if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isByteXY()) {
			// The column is divided by pixels per byte; at 1 bpp with memXY, stride 3, x = 10 and
			// y = 2, packedX is 1 and the index is 1 + 2 * 3 = 7.
			final int packedX = x >>> this.shift;
			return imageGeneratorUtils.selectOffset(packedX + y * stride, packedX * this.colHeight + y, packedX + y * stride);
		} else {
			final int packedY = y >>> this.shift;
			return imageGeneratorUtils.selectOffset(packedY * this.rowWidth + x, packedY + x * stride, packedY * this.rowWidth + x);
		}
	}

	private byte setBits(byte current, int bitPosition, int value) {
		final int mask = this.pixelMask << bitPosition;
		
		// Clears only this pixel's bits before setting them: current 0xFF, position 2 and value 1
		// at 2 bpp give 0xF3 | 0x04 = 0xF7.
		return (byte) (current & ~mask | value << bitPosition);
	}
}
