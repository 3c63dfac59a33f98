/*
 * Palette generator with three-byte entries: each pixel is keyed by imageGeneratorUtils.rgbOf of
 * its value, a raw 24-bit generator is passed to the palette base, and the palette map is
 * serialized three bytes per index.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

public final class imageGeneratorPalette24 extends imageGeneratorPalette {
	
	public imageGeneratorPalette24(MicroUIRawImageGeneratorExtension extension) {
		super(extension, new imageGeneratorRaw24(extension));
	}

	@Override
	protected final byte getPaletteEntryBits() {
		return 24;
	}

	@Override
	public final int getFormatCode() {
		return 9;
	}

	@Override
	protected final int toPaletteKey(int rgbPixel) {
		return imageGeneratorUtils.rgbOf(rgbPixel);
	}

	@Override
	protected final byte[] buildPalette(HashMap<Integer, Integer> indexToRgb) {
		int i;
		byte[] palBytes;
		// Each entry takes 24/8 = 3 bytes, so 5 colors give a 15-byte array.
		palBytes = new byte[(indexToRgb.size() * getPaletteEntryBits()) / 8];
		// The loop starts at -1 and pre-increments, visiting indices 0 to size-1; every index in
		// that range must be in the map, and entry i is written at byte offset i*3.
		for (i = -1; ++i < indexToRgb.size();) {
			imageGeneratorUtils.writeInt24(palBytes, indexToRgb.get(i), i*3);
		}
		return palBytes;
	}

	@Override
	protected final int getEntryCount(byte[] paletteBytes) {
		// Reverses the sizing in buildPalette: a 15-byte palette gives 15*8/24 = 5 entries.
		return (paletteBytes.length * 8) / getPaletteEntryBits();
	}
	
	@Override
	protected final boolean isCompatible() {
		return true;
	}
	
}
