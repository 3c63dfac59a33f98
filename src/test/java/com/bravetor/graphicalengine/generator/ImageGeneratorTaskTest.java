/*
 * Ant-driven tests of ImageGeneratorTask: each test writes a build file whose one target calls the
 * task, runs it in a fresh Project, then checks the output folder, a project reference or the
 * BuildException message. The build file fixes bpp, pixel, layout and byte, and each test adds its
 * own attributes.
 */
package com.bravetor.graphicalengine.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.types.resources.Resources;
import org.junit.jupiter.api.Test;

class ImageGeneratorTaskTest extends ImageGeneratorTestBase {

	// Runs the target of a build file that converts the classpath, then the feature of the reference "features"
	Project ant(String attributes) throws IOException {
		// The features reference holds one string resource, the feature folder, and
		// extraClasspaths names that reference so the task converts the feature as well.
		Path build = Files.write(dir.resolve("build.xml"), Arrays.asList(
				"<project default='convert'>",
				"  <taskdef name='imageGenerator' classname='com.bravetor.graphicalengine.generator.ImageGeneratorTask'/>",
				"  <resources id='features'><string value='${feature}'/></resources>",
				"  <target name='convert'>",
				"    <imageGenerator classpath='${cp}' outputDirectory='${out}' extraClasspaths='features'",
				"        " + attributes + " bpp='16' pixel='4' layout='line' byte='line'/>",
				"  </target>",
				"</project>"));
		Project project = new Project();
		project.setUserProperty("cp", classpath().toString());
		project.setUserProperty("feature", dir.resolve("feature").toString());
		project.setUserProperty("out", out().toString());
		// init loads Ant's core definitions, which the resources and taskdef elements need before
		// configureProject parses the file.
		project.init();
		ProjectHelper.configureProject(project, build.toFile());
		project.executeTarget("convert");
		return project;
	}

	@Test
	void convertsTheClasspathThenEachFeature() throws IOException {
		png("images/main.png", 1, 0xFF0000FF);
		Files.write(classpath().resolve("main.images.list"), Arrays.asList("images/main.png:RGB565"));
		Path feature = dir.resolve("feature");
		png(feature, "images/feature.png", 1, 0xFFFF0000);
		Files.write(feature.resolve("feature.images.list"), Arrays.asList("images/feature.png:ARGB8888"));

		Project project = ant("endianness='big'");

		assertTrue(Files.exists(out().resolve("images/main.png_raw")));
		// The feature's outputs go to a sibling folder, out with F0 appended, not under out
		// itself.
		assertTrue(Files.exists(dir.resolve("outF0/images/feature.png_raw")));
		Resources features = project.getReference("features");
		// After the run the reference's first resource reads the feature folder, a colon, then its
		// output folder, so later steps can find the converted feature.
		assertEquals(feature + ":" + out() + "F0", features.iterator().next().toString());
	}

	@Test
	void aBadAttributeFailsTheBuild() throws IOException {
		// "middle" is refused with M10, the run returns false, and execute throws with the caught
		// messages as text.
		BuildException failure = assertThrows(BuildException.class, () -> ant("endianness='middle'"));
		assertTrue(failure.getMessage().contains("[M10]"), failure.getMessage());
	}

	@Test
	void alignmentSetsTheHeaderAndTheLists() throws IOException {
		png("images/main.png", 1, 0xFF0000FF);
		Files.write(classpath().resolve("main.images.list"), Arrays.asList("images/main.png:RGB565"));
		ant("endianness='little' arch='8.0' alignment='16'");

		// Byte 16 holds 24, and 24 + 8 = 32 is where the pixels start, as RawFormatsTest reads the
		// header; the file ends 4 bytes later at 36.
		assertEquals(32 + 4, read("images/main.png_raw").length);
		assertEquals(24, read("images/main.png_raw")[16]);
		assertTrue(text("generated_images.lscf").contains("align=\"16\""), text("generated_images.lscf"));
		assertEquals(Arrays.asList("images/main.png_raw:16"), lines("generated_images.resources.list"));
		// A second build in the same test: alignment 0 is refused with M15.
		BuildException failure = assertThrows(BuildException.class, () -> ant("endianness='little' alignment='0'"));
		assertTrue(failure.getMessage().contains("[M15]"), failure.getMessage());
	}

	@Test
	void theExternListExtensionProcessesTheExternListsAlone() throws IOException {
		png("images/main.png", 1, 0xFF0000FF);
		png("images/extern.png", 1, 0xFF0000FF);
		Files.write(classpath().resolve("main.images.list"), Arrays.asList("images/main.png:RGB565"));
		Files.write(classpath().resolve("other.externimages.list"), Arrays.asList("images/extern.png:RGB565"));
		// Only files ending in externimages.list are read, so main.images.list never reaches the
		// resources list.
		ant("endianness='little' listExtension='externimages.list'");

		assertEquals(Arrays.asList("images/extern.png_raw"), lines("generated_images.resources.list"));
	}

	@Test
	void disableCacheConvertsAll() throws IOException {
		// The cache reuses outputs only when the class path has no folders, so the test narrows it
		// first.
		fromJarsOnly();
		png("images/main.png", 1, 0xFF0000FF);
		Files.write(classpath().resolve("main.images.list"), Arrays.asList("images/main.png:RGB565"));
		ant("endianness='little'");
		Files.write(out().resolve("images/main.png_raw"), "kept".getBytes());

		// The plain rerun leaves the hand-written "kept" file, showing the cache skipped it;
		// disableCache converts again, and byte 12 reads 4, RGB565's format code.
		ant("endianness='little'");
		assertEquals("kept", text("images/main.png_raw"));
		ant("endianness='little' disableCache='true'");
		assertEquals(4, read("images/main.png_raw")[12]);
	}
}
