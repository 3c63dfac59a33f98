package com.bravetor.graphicalengine.generator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// What the tests share: a classpath folder of PNGs that they draw, a list file, and a run
abstract class ImageGeneratorTestBase {

	@TempDir
	Path dir;

	Path classpath() throws IOException {
		return Files.createDirectories(dir.resolve("cp"));
	}

	Path out() {
		return dir.resolve("out");
	}

	void png(String name, int width, int... argb) throws IOException {
		png(classpath(), name, width, argb);
	}

	// Draws a PNG of the given ARGB pixels, line by line, under root
	void png(Path root, String name, int width, int... argb) throws IOException {
		// The pixel count must be a multiple of width. For example, 3 pixels at width 1 make a 1
		// by 3 image.
		BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
		File file = root.resolve(name).toFile();
		// ImageIO does not create folders, so the parents are made first.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	// What the last run printed
	String printed;

	/**
	 * Kept at construction so that restoreClassPath can undo fromJarsOnly after each test.
	 */
	final String classPath = System.getProperty("java.class.path");

	// Writes the list file that the runs name with -list; without it, they scan the classpath
	Path list(String... lines) throws IOException {
		return Files.write(dir.resolve("test.images.list"), Arrays.asList(lines));
	}

	boolean run(String... options) throws IOException {
		// These display options come first, so options passed to run follow them.
		List<String> args = new ArrayList<>(Arrays.asList("-classpath", classpath().toString(), "-outputFolder", out().toString(),
				"-endianness", "little", "-bpp", "32", "-pixel", "2", "-layout", "line", "-byte", "line"));
		if (Files.exists(dir.resolve("test.images.list"))) {
			args.addAll(Arrays.asList("-list", dir.resolve("test.images.list").toString()));
		}
		args.addAll(Arrays.asList(options));
		PrintStream err = System.err;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The stream flushes on each line, so everything the generator wrote is in the buffer when
		// printed is set.
		System.setErr(new PrintStream(output, true));
		try {
			return new ImageGenerator().run(args.toArray(new String[0]));
		} finally {
			// Restored in finally, so an exception from the generator never leaves System.err
			// redirected for later tests.
			System.setErr(err);
			printed = output.toString();
		}
	}

	// The cache counts every image as changed while a folder is on the classpath: run as from jars alone
	void fromJarsOnly() {
		// Keeps only the entries that are files, that is the jars, and drops every folder.
		System.setProperty("java.class.path", Arrays.stream(classPath.split(File.pathSeparator))
				.filter(path -> new File(path).isFile()).collect(Collectors.joining(File.pathSeparator)));
	}

	@AfterEach
	void restoreClassPath() {
		System.setProperty("java.class.path", classPath);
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
}
