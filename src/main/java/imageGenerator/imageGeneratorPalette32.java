/*
 * Palette generator with four-byte entries keyed by the full pixel value, with an ARGB8888
 * generator passed to the palette base.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

public final class imageGeneratorPalette32 extends imageGeneratorPalette {
	
	public imageGeneratorPalette32(MicroUIRawImageGeneratorExtension extension) {
		super(extension, new imageGeneratorArgb8888(extension));
	}

	@Override
	protected final byte getPaletteEntryBits() {
		return 32;
	}

	@Override
	public final int getFormatCode() {
		return 10;
	}

	@Override
	protected final int toPaletteKey(int rgbPixel) {
		// The whole 32-bit value is the key, so values that differ in any bit, alpha included, get
		// separate entries.
		return rgbPixel;
	}

	@Override
	protected final byte[] buildPalette(HashMap<Integer, Integer> indexToRgb) {
		int i;
		byte[] palBytes;
		// Four bytes per entry: 3 colors give a 12-byte array, with entry i written at offset i*4,
		// and every index from 0 to size-1 must be in the map.
		palBytes = new byte[(indexToRgb.size() * getPaletteEntryBits()) / 8];
		for (i = -1; ++i < indexToRgb.size();) {
			imageGeneratorUtils.writeInt32(palBytes, indexToRgb.get(i), i*4);
		}
		return palBytes;
	}
	
	@Override
	protected final int getEntryCount(byte[] paletteBytes) {
		// A 12-byte palette gives 12*8/32 = 3 entries.
		return (paletteBytes.length * 8) / getPaletteEntryBits();
	}

}
