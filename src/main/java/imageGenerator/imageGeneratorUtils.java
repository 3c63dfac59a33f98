/*
 * Static helpers for service loading, bit alignment, ARGB colour arithmetic, endian-aware byte
 * writing and layout selection. Both layout selectors read the global ImageGenerator flags each
 * time they are called, so results follow the current configuration.
 */
package imageGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;

public class imageGeneratorUtils {

	public static List loadServices(final Class serviceClass) {
		// Uses this class's loader, so providers must be visible to it.
		final Iterator it = ServiceLoader.load(serviceClass, imageGeneratorUtils.class.getClassLoader()).iterator();
		final List list = new ArrayList();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	public static void registerImageReaders() {
		try {
			final IIORegistry registry = IIORegistry.getDefaultInstance();
			final ServiceLoader<ImageReaderSpi> load = ServiceLoader.load(ImageReaderSpi.class, imageGeneratorUtils.class.getClassLoader());
			// Each provider is registered on its own, so one that fails does not stop the rest;
			// every error is ignored.
			for (final ImageReaderSpi imageReaderSpi : load) {
				try {
					registry.registerServiceProvider(imageReaderSpi);
				}
				catch (Throwable ignoredError) {}
			}
		}
		catch (Throwable ignored) {}
	}

	public static int alignTo4(final int value) {
		return alignUp(value, 4);
	}

	public static int alignUp(final int value, final int alignment) {
		// Alignment must be a power of two; -alignment equals ~(alignment - 1), so 13 aligned to 4
		// becomes 16, and 0 or 1 returns the value unchanged.
		return (alignment <= 1) ? value : ((value + (alignment - 1)) & -alignment);
	}

	public static int alphaOf(final int argb) {
		// The unsigned shift gives alpha as 0..255.
		return argb >>> 24;
	}

	public static int rgbOf(final int number) {
		return number & 0xFFFFFF;
	}

	public static boolean isOpaque(int argb) {
		// Alpha 255 becomes byte -1, which isFullyOpaque tests for.
		return isFullyOpaque((byte) alphaOf(argb));
	}

	public static boolean isFullyOpaque(byte byte1) {
		boolean check = false;
		if (-1 == byte1) {
			check = true;
		}
		return check;
	}

	public static boolean isTransparent(final byte b) {
		boolean check = false;
		if (0 == b) {
			check = true;
		}
		return check;
	}

	public static int quantizeChannel(byte value, int bpi) {
		// With bpi 2 the scale is 255 / 3 = 85, so channel 200 maps to level 2.
		return (value & 255) / channelScale(bpi);
	}

	public static int channelScale(int bpi) {
		return 255 / ((1 << bpi) - 1);
	}

	public static int luminance(int rgb) {
		int red = (rgb >> 16) & 255;
		int blue = rgb & 255;
		int green = (rgb >> 8) & 255;
		// The weights add up to 16384, so the result stays in the range 0..255.
		return (red * 3483 + green * 11718 + blue * 1183) >> 14;
	}

	public static int premultiplyAlpha(int argb) {
		final int alpha = alphaOf(argb);
		// Each colour channel is scaled by alpha / 255 with truncation: alpha 128 turns red 255
		// into 128.
		return alpha << 24 | (((argb >> 16) & 255) * alpha / 255) << 16 | (((argb >> 8) & 255) * alpha / 255) << 8 | (argb & 255) * alpha / 255;
	}

	/**
	 * bitinbit is a mask, so several bits can be set or cleared at once.
	 */
	public static byte setBit(byte src, int bitinbit, boolean bitvalue) {
		byte ret = 0;
		if (bitvalue) {
			ret = (byte) (src | bitinbit);
		} else {
			ret = (byte) (src & (~bitinbit));
		}
		return ret;
	}

	public static int writeByte(byte[] bArray, byte source, int offset) {
		bArray[offset] = source;
		return offset + 1;
	}

	public static int writeShort(byte[] bArray, char source, int offset) {
		// Each writer uses the global byte order and returns the offset just past what it wrote.
		com.fenreren.generator.imageGeneratorTextEntry.writeChar(bArray, source, offset, com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian());
		return offset + 2;
	}

	public static int writeInt24(byte[] bArray, int source, int offset) {
		com.fenreren.generator.imageGeneratorTextEntry.writeMedium(bArray, source, offset, com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian());
		return offset + 3;
	}

	public static int writeInt32(byte[] bArray, int source, int offset) {
		com.fenreren.generator.imageGeneratorTextEntry.writeInt(bArray, source, offset, com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian());
		return offset + 4;
	}

	public static char readChar(byte[] bArray, int offset) {
		return com.fenreren.generator.imageGeneratorTextEntry.readChar(bArray, offset, com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian());
	}

	public static int selectOffset(final int first, final int second, final int third) {
		// Packed LCD takes precedence over memXY when choosing among the three values.
		return !com.bravetor.graphicalengine.generator.ImageGenerator.instance.usesPackedLcd()
				? (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isMemXY() ? first : second)
				: third;
	}

	public static int selectIndex(final int ifSet, final int ifClear) {
		return com.bravetor.graphicalengine.generator.ImageGenerator.instance.isByteXY() ? ifSet : ifClear;
	}
}
