/*
 * Serializes an image whose pixels take whole bytes into a byte array, writing each pixel through
 * a writer chosen by byte width. Pixels are laid out row by row or column by column according to
 * the global ImageGenerator flags. The constructor sets the starting stride, setStride can change
 * it, and getBytes uses it to space rows or columns.
 */
package imageGenerator;

public final class imageGeneratorBytePixelEncoder extends imageGeneratorPixelEncoder {

	public imageGeneratorBytePixelEncoder(imageGeneratorPixelBase imagePixels) {
		// The starting stride is the width when memXY is set and packed LCD is not, and the height
		// otherwise; at 16 bpp it is rounded up to even, so 7 becomes 8.
		super(imagePixels, imageGeneratorUtils.selectOffset(16 == imagePixels.getBitsPerPixel() ? imageGeneratorUtils.alignUp(imagePixels.getWidth(), 2) : imagePixels.getWidth(), 
				16 == imagePixels.getBitsPerPixel() ? imageGeneratorUtils.alignUp(imagePixels.getHeight(), 2) :imagePixels.getHeight(),
						16 == imagePixels.getBitsPerPixel() ? imageGeneratorUtils.alignUp(imagePixels.getHeight(), 2) : imagePixels.getHeight()));
	}

	@Override
	public final boolean setStride(int value) {
		boolean check;
		// At 16 bpp an odd stride is refused and the base stride is left unchanged.
		if ((16 == this.owner.getBitsPerPixel()) && ((value & 0x1) != 0x0)) {
			check = false;
		} else {
			check = super.setStride(value);
		}
		return check;
	}

	@Override
	public final byte[] getBytes() {
		final int width = getStride();
		final int imPxW = this.owner.getWidth();
		final int imPxH = this.owner.getHeight();
		final int bytesPerPixel = this.owner.getBitsPerPixel() / 8;
		int offset = 0;
		
		final imageGeneratorPixelWriter writer;
		imageGeneratorPixelWriter selectedWriter = null;
		// Any pixel size other than 2, 3 or 4 bytes falls back to the single-byte writer.
		switch (bytesPerPixel) {
			case 2: {
				selectedWriter = new imageGeneratorShortPixelWriter((byte) 0);
				break;
			}
			case 3: {
				selectedWriter = new imageGeneratorInt24PixelWriter((byte) 0);
				break;
			}
			case 4: {
				selectedWriter = new imageGeneratorInt32PixelWriter((byte) 0);
				break;
			}
			default: {
				selectedWriter = new imageGeneratorBytePixelWriter((byte) 0);
				break;
			}
		}
		writer = selectedWriter;
		byte[] bytes;
		if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY()) {
			bytes = new byte[width * imPxH * bytesPerPixel];
			for (int y = 0; y < imPxH; ++y) {
				int x;
				for (x = 0; x < imPxW; ++x) {
					offset = writer.writePixel(bytes, offset, this.owner.readPixel(x, y));
				}
				// Moves back to the row start and forward one full stride, so row y begins at y *
				// stride * bytesPerPixel; with width 5, stride 6 and 2 bytes per pixel, offset 10
				// becomes 12.
				offset = offset - x * bytesPerPixel + width * bytesPerPixel;
			}
		} else if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()) {
			bytes = new byte[imPxW * width * bytesPerPixel];
			// Packed LCD output stores columns from the rightmost one leftwards, each as a run of
			// imPxH pixels padded to the stride.
			for (int x = imPxW - 1; x >= 0; --x) {
				for (int y = 0; y < imPxH; ++y) {
					offset = writer.writePixel(bytes, offset, this.owner.readPixel(x, y));
				}
				offset = offset - imPxH * bytesPerPixel + width * bytesPerPixel;
			}
		} else {
			bytes = new byte[imPxW * width * bytesPerPixel];
			for (int x = 0; x < imPxW; ++x) {
				for (int y = 0; y < imPxH; ++y) {
					offset = writer.writePixel(bytes, offset, this.owner.readPixel(x, y));
				}
				offset = offset - imPxH * bytesPerPixel + width * bytesPerPixel;
			}
		}
		return bytes;
	}
}
