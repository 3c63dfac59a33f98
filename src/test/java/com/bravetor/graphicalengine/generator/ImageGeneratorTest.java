package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ImageGeneratorTest extends ImageGeneratorTestBase {

	@Test
	void convertsTheImagesOfAListFile() throws IOException {
		png("images/color.png", 2, 0xFF112233, 0x80445566);
		png("images/mask.png", 1, 0xFF000000, 0x00000000, 0x88000000);
		list("images/color.png:ARGB8888", "images/mask.png:A4:alpha");

		assertTrue(run());

		byte[] color = read("images/color.png_raw");
		assertEquals("MEJ_IMG", new String(color, 0, 7));
		assertArrayEquals(new byte[] { 2, 0, 1, 0, 2 }, Arrays.copyOfRange(color, 8, 13));
		byte[] mask = read("images/mask.png_raw");
		assertArrayEquals(new byte[] { 1, 0, 3, 0, 7 }, Arrays.copyOfRange(mask, 8, 13));
		assertEquals(Arrays.asList("images/color.png_raw", "images/mask.png_raw"), lines("generated_images.resources.list"));
		String lscf = text("generated_images.lscf");
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Pimages_color.png_1raw\""), lscf);
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Pimages_mask.png_1raw\""), lscf);
	}
}
