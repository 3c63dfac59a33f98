/*
 * Byte-level checks of the raw formats. convert draws one PNG per format from the same pixels,
 * lists them all in one list file and runs once. assertRaw then compares the format code at byte
 * 12, the little-endian stride at bytes 14 and 15, and the hex of everything from the pixel offset
 * on, which is byte 16 plus 8.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

class RawFormatsTest extends ImageGeneratorTestBase {

	// Opaque, half transparent, transparent and opaque white pixels, 2 by 2
	static final int[] COLORS = { 0xFF112233, 0x80445566, 0x00000000, 0xFFFFFFFF };
	static final int[] GRAYS = { 0xFF000000, 0x80FFFFFF, 0x00000000, 0xFFFFFFFF };

	// Converts the image in each format (with its options after ':'), with these display options
	List<byte[]> convert(String options, int width, int[] argb, String... formats) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String format : formats) {
			// ':' becomes '_' in the file name, so "A4:alpha" draws A4_alpha.png, while the list
			// line keeps the format with its option.
			png("images/" + format.replace(':', '_') + ".png", width, argb);
			lines.add("images/" + format.replace(':', '_') + ".png:" + format);
		}
		list(lines.toArray(new String[0]));
		// An empty string would split into one empty argument, so no options means an empty array.
		assertTrue(run(options.isEmpty() ? new String[0] : options.split(" ")));
		List<byte[]> raws = new ArrayList<>();
		for (String format : formats) {
			raws.add(read("images/" + format.replace(':', '_') + ".png_raw"));
		}
		return raws;
	}

	// Checks the format code and the stride of a little endian raw image, then what follows its header
	static void assertRaw(byte[] raw, int code, int stride, String pixels) {
		assertEquals(code, raw[12], "format code");
		assertEquals(stride, raw[14] | raw[15] << 8, "stride");
		assertEquals(pixels, HexFormat.of().formatHex(raw, raw[16] + 8, raw.length));
	}

	void assertRaws(List<byte[]> raws, Object... codeStridePixels) {
		for (int i = 0; i < raws.size(); i++) {
			// The varargs hold one triple per raw, in order: code, stride, pixel hex.
			assertRaw(raws.get(i), (Integer) codeStridePixels[3 * i], (Integer) codeStridePixels[3 * i + 1], (String) codeStridePixels[3 * i + 2]);
		}
	}

	@Test
	void directColors() throws IOException {
		List<byte[]> raws = convert("", 2, COLORS, "ARGB8888", "RGB888", "RGB565", "ARGB1555", "ARGB4444",
				"ARGB8888_PRE", "ARGB1555_PRE", "ARGB4444_PRE");
		// RGB565 of 0xFF112233 takes 0x11>>3=2, 0x22>>2=8, 0x33>>3=6, giving 2<<11|8<<5|6 =
		// 0x1106, written little endian as "0611".
		assertRaws(raws, 2, 2, "332211ff6655448000000000ffffffff", 3, 2, "332211665544000000ffffff",
				4, 2, "0611ac420000ffff", 5, 2, "86884c210000ffff", 6, 2, "23f156840000ffff",
				24, 2, "332211ff332a228000000000ffffffff", 25, 2, "8688a6100000ffff", 26, 2, "23f123820000ffff");
		// flags: 2, in the display's format (ARGB8888 here); 4, fully opaque
		assertEquals(2, raws.get(0)[13]);
		assertEquals(4, raws.get(1)[13]);
	}

	@Test
	void alphasAndGrays() throws IOException {
		// Without :alpha, A4 writes black as f and white as 0, the first pixel in the low nibble:
		// "0f00" for the four grays.
		assertRaws(convert("", 2, GRAYS, "A1", "A2", "A4", "A8", "A1:alpha", "A2:alpha", "A4:alpha", "A8:alpha",
				"C1", "C2", "C4", "AC11", "AC22", "AC44"),
				12, 1, "0100", 11, 1, "0300", 7, 1, "0f00", 8, 2, "ff000000",
				12, 1, "0102", 11, 1, "070c", 7, 1, "7ff0", 8, 2, "ff8000ff",
				15, 1, "0202", 14, 1, "0c0c", 13, 1, "f0f0", 18, 1, "060c", 17, 1, "bcf0", 16, 2, "f08f00ff");
	}

	@Test
	void palettesFallBackToDirectColorsPast256Colors() throws IOException {
		List<byte[]> raws = convert("", 2, new int[] { 0xFF112233, 0x80445566 }, "LRGB888", "LARGB8888");
		// With two colors the palette formats keep codes 9 and 10: the colors come first, then
		// indexes 00 and 01.
		assertRaw(raws.get(0), 9, 2, "3322116655440001");
		assertEquals("0301", HexFormat.of().formatHex(raws.get(0), 20, 22));
		assertRaw(raws.get(1), 10, 2, "332211ff665544800001");
		assertEquals("0401", HexFormat.of().formatHex(raws.get(1), 20, 22));

		int[] colors = new int[257];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = 0xFF000000 | i;
		}
		// 257 colors exceed a 256-entry palette, so the codes fall to RGB888 (3) and ARGB8888 (2),
		// at 20 bytes plus 3 or 4 per pixel.
		raws = convert("", 257, colors, "LRGB888", "LARGB8888");
		assertEquals(3, raws.get(0)[12]);
		assertEquals(20 + 257 * 3, raws.get(0).length);
		assertEquals(2, raws.get(1)[12]);
		assertEquals(20 + 257 * 4, raws.get(1).length);
	}

	@Test
	void runLengthEncodings() throws IOException {
		List<byte[]> raws = convert("", 7, new int[] { 0x40000000, 0x40000000, 0x40000000, 0xFF000000, 0xFF000000, 0, 0x80000000 }, "A8_RLE:alpha");
		// equal run of 3, opaque run of 2, transparent run of 1, alone run of 1 (padded)
		assertRaw(raws.get(0), 23, 7, "03004000028001c001408000");
		raws = convert("", 6, new int[] { 0xFFFF0000, 0xFF0000FF, 0, 0, 0xFF00FF00, 0xFF00FF00 }, "ARGB1565_RLE");
		// alone run of 2, empty run of 2, equal run of 2, end (padded)
		assertRaw(raws.get(0), 1, 6, "024000f81f0002c00200e00700c00000");
	}

	@Test
	void displayTakesTheFormatOfThePixelOption() throws IOException {
		byte[] raw = convert("-bpp 16 -pixel 4", 2, new int[] { 0xFF112233, 0x80445566 }, "DISPLAY").get(0);
		// With bpp 16 and pixel 4, DISPLAY is written exactly as RGB565: code 4 and the same pixel
		// bytes.
		assertRaw(raw, 4, 2, "0611ac42");
		assertEquals(6, raw[13]);
	}

	@Test
	void bigEndian() throws IOException {
		List<byte[]> raws = convert("-endianness big", 2, new int[] { 0xFF112233, 0x80445566 }, "RGB565", "ARGB8888");
		// The header shorts read big endian too (width 0002, height 0001, code and flags 04,
		// stride 0002), and the pixels appear as 1106 and 42ac.
		assertEquals("0002000104040002000c000c110642ac", HexFormat.of().formatHex(raws.get(0), 8, raws.get(0).length));
		assertEquals("ff11223380445566", HexFormat.of().formatHex(raws.get(1), 20, 28));
	}

	@Test
	void layoutsInColumnsAndLines() throws IOException {
		// A column layout writes top to bottom first: 0xFF112233, then the transparent pixel below
		// it, then the second column.
		assertRaws(convert("-layout column -byte column", 2, COLORS, "ARGB8888", "A4:alpha"),
				2, 2, "332211ff0000000066554480ffffffff", 7, 1, "0ff7");
		assertRaws(convert("-layout line -byte column", 2, COLORS, "ARGB8888", "A4:alpha"),
				2, 2, "332211ff6655448000000000ffffffff", 7, 2, "0ff7");
		assertRaws(convert("-layout column -byte line", 2, COLORS, "ARGB8888", "A4:alpha"),
				2, 2, "332211ff0000000066554480ffffffff", 7, 2, "7ff0");
		// an RGB565 display in columns turns the image: its columns from right to left
		assertRaws(convert("-bpp 16 -pixel 4 -layout column -byte column", 2, COLORS, "ARGB8888", "A4:alpha"),
				2, 2, "66554480ffffffff332211ff00000000", 7, 2, "f70f");
	}
}
