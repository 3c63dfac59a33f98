package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageGeneratorTest {

	@TempDir
	Path dir;

	Path classpath() throws IOException {
		return Files.createDirectories(dir.resolve("cp"));
	}

	Path out() {
		return dir.resolve("out");
	}

	// Draws a PNG of the given ARGB pixels, line by line, under the classpath folder
	void png(String name, int width, int... argb) throws IOException {
		BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
		File file = classpath().resolve(name).toFile();
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	Path list(String... lines) throws IOException {
		return Files.write(dir.resolve("test.images.list"), Arrays.asList(lines));
	}

	boolean run(String... options) throws IOException {
		List<String> args = new ArrayList<>(Arrays.asList("-list", dir.resolve("test.images.list").toString(),
				"-classpath", classpath().toString(), "-outputFolder", out().toString(),
				"-endianness", "little", "-bpp", "32", "-pixel", "2", "-layout", "line", "-byte", "line"));
		args.addAll(Arrays.asList(options));
		return new ImageGenerator().run(args.toArray(new String[0]));
	}

	byte[] read(String name) throws IOException {
		return Files.readAllBytes(out().resolve(name));
	}

	String text(String name) throws IOException {
		return new String(read(name));
	}

	// The lines of an output file, sorted: the generator writes them in no set order
	List<String> lines(String name) throws IOException {
		List<String> lines = Files.readAllLines(out().resolve(name));
		lines.sort(null);
		return lines;
	}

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
