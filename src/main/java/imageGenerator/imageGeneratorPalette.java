/*
 * Encodes an image as a palette followed by one index byte per pixel, with up to 256 distinct
 * keys. A 257th key makes it encode with the packed fallback generator instead. From then on the
 * header size and header writing are delegated to that fallback as well. encodePixels must run
 * before getHeaderSize or writeHeader, because it sets usesFallback and paletteBytes; the base
 * writeTo keeps that order. Subclasses decide how pixels map to keys and how the palette bytes are
 * laid out.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

public abstract class imageGeneratorPalette extends imageGeneratorRawImageEncoder {
	
	private final imageGeneratorPacked fallbackGenerator;
	/**
	 * Once set by encodePixels, this flag is never cleared.
	 */
	private boolean usesFallback;
	private byte[] paletteBytes;
	
	public imageGeneratorPalette(MicroUIRawImageGeneratorExtension extension, imageGeneratorPacked fallbackGenerator) {
		super(extension);
		this.fallbackGenerator = fallbackGenerator;
		usesFallback = false;
	}

	@Override
	public final int getHeaderSize() {
		if (usesFallback) {
			return fallbackGenerator.getHeaderSize();
		}
		// The base header is 20 bytes, plus two palette bytes at offsets 20 and 21.
		return imageGeneratorUtils.alignUp(22, com.bravetor.graphicalengine.generator.ImageGenerator.instance.getAlignment());
	}

	@Override
	protected final byte[] writeHeader(byte[] buffer, byte[] optionalHeaderData) {
		byte[] headerPadding;
		if (usesFallback) {
			return fallbackGenerator.writeHeader(buffer, optionalHeaderData);
		}
		headerPadding = super.writeHeader(buffer, optionalHeaderData);
		if (!usesFallback) {
			// Entry size is stored in bytes, for example 24 bits gives 3. The count is stored
			// minus one so that 256 entries fit in a byte as 255.
			buffer[20] = (byte) (getPaletteEntryBits() / 8);
			buffer[21] = (byte) (getEntryCount(paletteBytes) -1);
		}
		return headerPadding;
	}

	@Override
	protected final int getRowBytes() {
		return imageGeneratorUtils.selectOffset(getWidth(), getHeight(), 0);
	}

	@Override
	public final byte[] encodePixels() {
		byte[] colormapIndexes;
		byte[] buf;
		HashMap<Integer, Byte> rgbToIndex;
		HashMap<Integer, Integer> indexToRgb;
		int palIndex;
		int width;
		int height;
		int x;
		int y;
		Byte index;
		Integer key;
		width = getWidth();
		height = getHeight();
		// One byte per pixel; the expression equals width * height.
		colormapIndexes = new byte[(width * height * 8) / 8];
		rgbToIndex = new HashMap<Integer, Byte>(256);
		indexToRgb = new HashMap<Integer, Integer>(256);
		buf = colormapIndexes;
		palIndex = 0;
		PASS:
		for (x = 0; x < imageGeneratorUtils.selectOffset(height, width, width); ++x) {
			for (y = 0; y < imageGeneratorUtils.selectOffset(width, height, height); ++y) {
				key = toPaletteKey(readPixel(imageGeneratorUtils.selectOffset(y, x, x), imageGeneratorUtils.selectOffset(x, y, y)));
				// A key already seen reuses its index.
				if ((index = rgbToIndex.get(key)) != null) {
					colormapIndexes[palIndex++] = index;
					continue;
				}
				// The map already holds indexes 0 to 255, so no index is left for this new key.
				if (rgbToIndex.size() >= 256) {
					// palette too wide !
					buf = null;
					break PASS;
				}
				// A new key's index is the map size before insertion: the first key gets 0, the
				// second 1. Indexes 128 to 255 are stored as negative bytes with the same bit
				// pattern.
				indexToRgb.put(rgbToIndex.size(), key);
				rgbToIndex.put(key, (byte) rgbToIndex.size());
				colormapIndexes[palIndex++] = (byte) (rgbToIndex.size() - 1);
			}
		}
		if (buf == null) {
			// The partly filled index buffer is dropped, and the fallback reads the whole image
			// again.
			usesFallback = true;
			buf = fallbackGenerator.encodePixels();
		} else {
			// The output is the palette bytes immediately followed by the index bytes.
			paletteBytes = buildPalette(indexToRgb);
			buf = new byte[paletteBytes.length + colormapIndexes.length];
			System.arraycopy(paletteBytes, 0, buf, 0, paletteBytes.length);
			System.arraycopy(colormapIndexes, 0, buf, paletteBytes.length, colormapIndexes.length);
		}
		return buf;
	}
	
	protected abstract byte getPaletteEntryBits();
	protected abstract int toPaletteKey(int rgbPixel);
	protected abstract byte[] buildPalette(HashMap<Integer, Integer> palette);
	protected abstract int getEntryCount(byte[] paletteBytes);
}
