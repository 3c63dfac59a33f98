package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Indexed gray rendering of an image over a white background.
 */
public final class AlphaImage {

	private final BufferedImage image;
	private final int depth;
	private boolean rangeOk;
	private boolean altRangeOk;

	/**
	 * Renders the given image with the given number of bits per pixel.
	 */
	public AlphaImage(MicroUIRawImageGeneratorExtension image, int _alphabpp) {
		final int width = image.getWidth();
		final int height = image.getHeight();

		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED,
				createColorModel(_alphabpp));
		// white background
		final Graphics graphics = bufferedImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		for (int y = 0 ; y < height ; y++) {
			for (int x = 0 ; x < width ; x++) {
				graphics.setColor(new Color(image.get(x, y), true));
				graphics.fillRect(x, y, 1, 1);
			}
		}
		graphics.dispose();

		this.image = bufferedImage;
		this.depth = _alphabpp;
		this.rangeOk = true;
		this.altRangeOk = true;
	}

	/**
	 * Gets the inverted gray level of a pixel, converted to the image depth.
	 *
	 * @return the converted value of the pixel.
	 */
	public int convertPixel(int x, int y) {
		final byte level = (byte) (255 - (image.getRGB(x, y) & 0xFF));
		rangeOk &= imageGeneratorUtils.isFullyOpaque(level);
		altRangeOk &= imageGeneratorUtils.isTransparent(level);
		return imageGeneratorUtils.quantizeChannel(level, depth);
	}

	/**
	 * @return {@code true} if all the pixels converted so far passed the range check
	 *         and {@code false} otherwise.
	 */
	public boolean isRangeOk() {
		return rangeOk;
	}

	/**
	 * @return {@code true} if all the pixels converted so far passed the alternative range check
	 *         and {@code false} otherwise.
	 */
	public boolean isAltRangeOk() {
		return altRangeOk;
	}

	private static IndexColorModel[] colorModels;

	private static IndexColorModel createColorModel(int depth) {
		int index = depth == 8 ? 3 : depth >> 1;

		if (colorModels == null) {
			colorModels = new IndexColorModel[4];
		}
		if (colorModels[index] == null) {
			int nbits = 1 << depth;
			byte[] gray = new byte[nbits];
			byte colorScaleValue = (byte) imageGeneratorUtils.channelScale(depth);
			byte colorValue = -1;
			for (int idx = nbits ; --idx >= 0 ; colorValue -= colorScaleValue) {
				gray[idx] = colorValue;
			}
			colorModels[index] = new IndexColorModel(depth, nbits, gray, gray, gray);
		}

		return colorModels[index];
	}
}
