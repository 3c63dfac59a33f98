/*
 * End-to-end tests of ImageGenerator, run in-process through the base class's run, which catches
 * standard error into printed. Each test draws PNGs and writes list files. It then checks the raw
 * outputs, the generated resources list and lscf file, what the cache keeps, the numbered error
 * messages with their places, and the exit codes of a separate JVM.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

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
		// Bytes 8 to 11 are width and height as little-endian shorts, here 2 by 1, and byte 12 is
		// format code 2, ARGB8888's in RawFormatsTest; the mask reads 1 by 3 with code 7, A4's.
		assertArrayEquals(new byte[] { 2, 0, 1, 0, 2 }, Arrays.copyOfRange(color, 8, 13));
		byte[] mask = read("images/mask.png_raw");
		assertArrayEquals(new byte[] { 1, 0, 3, 0, 7 }, Arrays.copyOfRange(mask, 8, 13));
		assertEquals(Arrays.asList("images/color.png_raw", "images/mask.png_raw"), lines("generated_images.resources.list"));
		String lscf = text("generated_images.lscf");
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Pimages_color.png_1raw\""), lscf);
		assertTrue(lscf.contains("symbol=\"_java_rodata_resource_java_Pimages_mask.png_1raw\""), lscf);
	}

	@Test
	void copiesAnImageListedWithoutAFormat() throws IOException {
		png("images/icon.png", 1, 0xFF00FF00);
		// A line without a colon has no output format, so FallbackImageConverter copies the file's
		// bytes unchanged under the input's own name.
		list("images/icon.png");

		assertTrue(run());
		assertArrayEquals(Files.readAllBytes(classpath().resolve("images/icon.png")), read("images/icon.png"));
		assertEquals(Arrays.asList("images/icon.png"), lines("generated_images.resources.list"));

		// from architecture 8 on, each resource has the alignment behind it
		assertTrue(run("-arch", "8.0"));
		assertEquals(Arrays.asList("images/icon.png:4"), lines("generated_images.resources.list"));
	}

	@Test
	void withoutListProcessesTheListsOfTheClasspathFoldersAndJars() throws IOException {
		png("images/folder.png", 1, 0xFF00FF00);
		Files.write(classpath().resolve("folder.images.list"), Arrays.asList("images/folder.png:RGB565"));
		png(dir, "images/jar.png", 1, 0xFF0000FF);
		File jar = dir.resolve("images.jar").toFile();
		// The jar holds both the list and the image it names, so the image must be read from
		// inside the jar.
		try (JarOutputStream output = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
			output.putNextEntry(new JarEntry("jar.images.list"));
			output.write("images/jar.png:ARGB8888\n".getBytes());
			output.putNextEntry(new JarEntry("images/jar.png"));
			output.write(Files.readAllBytes(dir.resolve("images/jar.png")));
		}

		// No test.images.list exists here, so run passes no -list, and the generator looks for
		// list files in both class path entries, joined with the path separator.
		assertTrue(run("-classpath", classpath() + File.pathSeparator + jar));

		// Byte 12 is the format code: 4 for the folder's RGB565, 2 for the jar's ARGB8888.
		assertEquals(4, read("images/folder.png_raw")[12]);
		assertEquals(2, read("images/jar.png_raw")[12]);
		assertEquals(Arrays.asList("images/folder.png_raw", "images/jar.png_raw"), lines("generated_images.resources.list"));
	}

	/**
	 * Overwrites an output with a marker; kept then tells whether a later run left that file alone
	 * or converted it again.
	 */
	void mark(String name) throws IOException {
		Files.write(out().resolve(name), "kept".getBytes());
	}

	boolean kept(String name) throws IOException {
		return "kept".equals(text(name));
	}

	@Test
	void theCacheConvertsOnlyWhatChanged() throws IOException {
		fromJarsOnly();
		png("images/a.png", 1, 0xFF00FF00);
		png("images/b.png", 1, 0xFF0000FF);
		list("images/a.png:RGB565", "images/b.png:RGB565");
		assertTrue(run());
		mark("images/a.png_raw");
		mark("images/b.png_raw");

		assertTrue(run());
		assertTrue(kept("images/a.png_raw") && kept("images/b.png_raw"), "a second run reuses every output");

		// Redrawing b.png with another color changes its content, so only b is converted again.
		png("images/b.png", 1, 0xFFFF0000);
		assertTrue(run());
		assertTrue(kept("images/a.png_raw"));
		assertFalse(kept("images/b.png_raw"), "a changed image is converted again");

		mark("images/b.png_raw");
		// Changing any option, here endianness, makes the cache convert every image again.
		assertTrue(run("-endianness", "big"));
		assertFalse(kept("images/a.png_raw") || kept("images/b.png_raw"), "a changed option converts all");

		// Removing b's line from the list makes the next run delete b's output.
		list("images/a.png:RGB565");
		assertTrue(run("-endianness", "big"));
		assertFalse(Files.exists(out().resolve("images/b.png_raw")), "the output of a removed line is deleted");
	}

	@Test
	void reportsEachBadLineWithItsPlace() throws IOException {
		png("images/ok.png", 1, 0xFF00FF00);
		Files.createDirectories(classpath().resolve("images/folder.png"));
		list("images/missing.png:RGB565", "images/folder.png:RGB565", "images/ok.png:RGB565", "images/ok.png:ARGB8888");

		assertFalse(run());

		// The carets underline the path only, 18 of them for "images/missing.png".
		assertTrue(printed.contains("[M6] - Invalid image path\n(line 1 of " + dir.resolve("test.images.list")
				+ ")\nimages/missing.png:RGB565\n^^^^^^^^^^^^^^^^^^\n"), printed);
		assertTrue(printed.contains("[M9] - Cannot read the image file.\n(line 2 of"), printed);
		assertTrue(printed.contains("[M17] - File 'images/ok.png' is listed at least two times with two differents output format: 'RGB565' and 'ARGB8888'.\n(line 4 of"), printed);
		// After any error, neither generated list file is written.
		assertFalse(Files.exists(out().resolve("generated_images.resources.list")), "no lists after an error");
		assertFalse(Files.exists(out().resolve("generated_images.lscf")), "no lists after an error");

		// a blank line after a line that goes on is skipped, and the place is still the first line's
		list("images/missing.png:\\", "", "RGB565");
		assertFalse(run());
		assertTrue(printed.contains("[M6] - Invalid image path\n(line 1 of " + dir.resolve("test.images.list")
				+ ")\nimages/missing.png:\\\n^^^^^^^^^^^^^^^^^^\n"), printed);
	}

	@Test
	void reportsAnImageThatNothingConvertsWhenThereIsNoOtherError() throws IOException {
		png("images/ok.png", 1, 0xFF00FF00);
		// A file no loader can read gives M16; its 16 leading spaces skip "images/text.png:", and
		// 6 carets mark "RGB565".
		Files.write(classpath().resolve("images/text.png"), "not an image".getBytes());
		list("images/text.png:RGB565");
		assertFalse(run());
		assertTrue(printed.contains("[M16] - Cannot convert image in specified format (verify image input and output formats)\n(line 1 of "
				+ dir.resolve("test.images.list") + ")\nimages/text.png:RGB565\n                ^^^^^^\n"), printed);

		// An unknown format, XRGB, also ends in M16.
		list("images/ok.png:XRGB");
		assertFalse(run());
		assertTrue(printed.contains("[M16]"), printed);

		// M16 is held back while another error, here M6, is reported.
		list("images/text.png:RGB565", "images/missing.png:RGB565");
		assertFalse(run());
		assertTrue(printed.contains("[M6]") && !printed.contains("[M16]"), printed);
	}

	@Test
	void reportsBadDisplayOptions() throws IOException {
		png("images/ok.png", 1, 0xFF00FF00);
		list("images/ok.png:RGB565");
		// Each bad display option has its own code, M10 to M13, each checked in a separate run.
		assertFalse(run("-endianness", "middle"));
		assertTrue(printed.contains("[M10] - Specified endianness is invalid: 'middle'."), printed);
		assertFalse(run("-bpp", "7"));
		assertTrue(printed.contains("[M11] - Specified bpp is invalid: '7'."), printed);
		assertFalse(run("-pixel", "7"));
		assertTrue(printed.contains("[M12] - Specified LCD format is invalid: '7'."), printed);
		assertFalse(run("-layout", "diagonal"));
		assertTrue(printed.contains("[M13] - Specified layout is invalid: 'diagonal'."), printed);
	}

	@Test
	void warnsOfFullyOpaqueAndFullyTransparentImagesWithoutFailing() throws IOException {
		png("images/black.png", 1, 0xFF000000);
		png("images/white.png", 1, 0xFFFFFFFF);
		// Without :alpha an A format encodes darkness (RawFormatsTest turns black into f and white
		// into 0 for A4), so black is fully opaque and white fully transparent; both only warn,
		// and the run succeeds.
		list("images/black.png:A4", "images/white.png:A4");

		assertTrue(run());
		assertTrue(printed.contains("IMAGE GENERATOR WARNING\n[M19] - The encoded image 'black.png' is fully opaque"), printed);
		assertTrue(printed.contains("IMAGE GENERATOR WARNING\n[M20] - The encoded image 'white.png' is fully transparent"), printed);
		assertEquals(Arrays.asList("images/black.png_raw", "images/white.png_raw"), lines("generated_images.resources.list"));
	}

	// Runs the program's own start in a JVM of its own: its output, then its exit code
	static String start(String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ImageGenerator.class.getName()));
		command.addAll(Arrays.asList(args));
		// The child runs ImageGenerator's main with this JVM's java and class path; stderr merges
		// into stdout, and the output is read fully before waitFor returns the exit code.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		return output + "exit " + process.waitFor();
	}

	@Test
	void theStartExitsWith1AfterAnError() throws Exception {
		list("images/missing.png:RGB565");
		String output = start("-list", dir.resolve("test.images.list").toString(), "-classpath", classpath().toString(),
				"-outputFolder", out().toString(), "-endianness", "little", "-bpp", "32", "-pixel", "2", "-layout", "line", "-byte", "line");
		// A reported error makes the process exit with 1.
		assertTrue(output.contains("[M6]") && output.endsWith("exit 1"), output);
	}

	@Test
	void anUnknownOptionPrintsTheUsage() throws Exception {
		String output = start("-colour", "red");
		// An unknown option makes parseCommandLine print "Unknown option" and the usage, and the
		// process exits with 1.
		assertTrue(output.contains("-colour") && output.contains("-list file\n\tPath to list-file to process") && output.endsWith("exit 1"), output);
	}
}
