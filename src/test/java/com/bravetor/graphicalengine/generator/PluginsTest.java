/*
 * Tests of the generator's plug-in points, using two services declared in the test class path's
 * META-INF/services. One is a converter with its own list-file extension whose outputs are typed
 * immutable. The other is a display loader that encodes each pixel's red channel, with an optional
 * header and a stride chosen by image name. Each test runs the generator and checks the list
 * files, raw bytes or error codes.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravetor.tool.ui.generator.BufferedImageLoader;
import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

// The plug-ins below come in through META-INF/services of the test classpath
public class PluginsTest extends ImageGeneratorTestBase {

	// Copies the images of *.texts.list files listed with the format IMM as immutables
	public static class ImmutableConverter implements ImageConverter {
		@Override
		public String getOutputFileExtension() {
			return ".imm";
		}

		@Override
		public String[] getListFileExtensions() {
			return new String[] { ".texts.list" };
		}

		@Override
		public OutputFile generate(Image image, File directory) {
			// Only IMM lines are handled: the interface's default generate writes the file, and
			// the result is wrapped to report the IMMUTABLE type; any other format returns null.
			OutputFile file = image.getOutputFormat().equals("IMM") ? ImageConverter.super.generate(image, directory) : null;
			return file == null ? null : new OutputFile() {
				@Override
				public OutputFileType getType() {
					return OutputFileType.IMMUTABLE;
				}

				@Override
				public String getRelativePath() {
					return file.getRelativePath();
				}
			};
		}

		@Override
		public boolean generate(Image image, OutputStream stream) throws IOException {
			// The bytes are copied unchanged, so the .imm file equals the input image.
			try (InputStream input = image.getInputData()) {
				input.transferTo(stream);
			}
			return true;
		}
	}

	// Reads the images whose names start with "plugin" for a display of 8 bits, the red of each pixel
	public static class RedDisplay extends BufferedImageLoader {
		private String name;

		@Override
		public boolean canRead(Image image) {
			// The name kept here is read by getStride and getOptionalHeader, so those rely on
			// canRead having just run for the same image.
			name = image.getName();
			return name.startsWith("plugin") && super.canRead(image);
		}

		@Override
		public int convertARGBColorToDisplayColor(int argb) {
			// Keeps bits 16 to 23, the red channel: 0xFF112233 gives 0x11.
			return argb >> 16 & 0xFF;
		}

		@Override
		public int getStride(int byteAlignment) {
			// plugin_stride asks for one byte more than the alignment, which the last test expects
			// to fail with M18.
			return name.startsWith("plugin_stride") ? byteAlignment + 1 : byteAlignment;
		}

		@Override
		public byte[] getOptionalHeader() {
			return name.startsWith("plugin_header") ? new byte[] { 1, 2, 3, 4 } : null;
		}
	}

	@Test
	void aConverterWithItsOwnListExtensionWritesImmutables() throws IOException {
		png("images/data.png", 1, 0xFF00FF00);
		png("images/icon.png", 1, 0xFF00FF00);
		Files.write(classpath().resolve("data.texts.list"), Arrays.asList("images/data.png:IMM"));
		Files.write(classpath().resolve("icons.images.list"), Arrays.asList("images/icon.png:RGB565"));

		assertTrue(run());

		// The IMM image is listed under its .imm name in the immutables list, while the RGB565
		// image stays in the resources list.
		assertEquals(Arrays.asList("images/data.png.imm"), lines("generated_images.immutables.list"));
		assertEquals(Arrays.asList("images/icon.png_raw"), lines("generated_images.resources.list"));
	}

	@Test
	void anExtensionConvertsForTheDisplayWithItsOptionalHeader() throws IOException {
		png("images/plugin.png", 2, 0xFF112233, 0xFF445566);
		png("images/plugin_header.png", 1, 0xFF112233);
		list("images/plugin.png:DISPLAY", "images/plugin_header.png:A8:alpha");

		// Pixel 0 with bpp 8 sends DISPLAY to RedDisplay, since the image's name starts with
		// "plugin".
		assertTrue(run("-pixel", "0", "-bpp", "8"));

		byte[] display = read("images/plugin.png_raw");
		assertEquals(0, display[12]);
		// Format code 0 marks the display format, and bytes 20 and 21 are the reds 0x11 and 0x44
		// of the two pixels.
		assertEquals("1144", HexFormat.of().formatHex(display, 20, 22));
		// the optional header stands between the header and the pixels, which offsets 16 and 18 point at
		assertEquals("10000c0001020304ff", HexFormat.of().formatHex(read("images/plugin_header.png_raw"), 16, 25));
	}

	@Test
	void displayWithoutAnExtensionAndAStrideTheFormatCannotUseAreErrors() throws IOException {
		png("images/other.png", 1, 0xFF112233);
		list("images/other.png:DISPLAY");
		// other.png does not start with "plugin", so no loader encodes DISPLAY, and M8 fails the
		// run.
		assertFalse(run("-pixel", "0", "-bpp", "8"));
		assertTrue(printed.contains("[M8] - A MicroUIRawImageGeneratorExtension implementation is required"), printed);

		png("images/plugin_stride.png", 1, 0xFF112233);
		list("images/plugin_stride.png:RGB565");
		assertFalse(run());
		// RedDisplay returns 2 + 1 = 3 for plugin_stride, and the RGB565 encoder refuses any
		// stride but its default 2.
		assertTrue(printed.contains("[M18] - Stride value '3' specified in Image Generator plugin cannot be used to encode the image"
				+ " (check memory alignment; default stride is '2')."), printed);
	}
}
