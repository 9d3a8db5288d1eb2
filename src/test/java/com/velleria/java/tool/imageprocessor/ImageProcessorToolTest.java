/*
 * Runs the tool over a script with two groups of one image each, then checks that the process
 * exits with 0. Each output must fit its box while keeping the source's aspect ratio.
 */
package com.velleria.java.tool.imageprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the tool in a JVM of its own (it ends with System.exit) with Debian's GraphicsMagick.
 */
class ImageProcessorToolTest {
	@TempDir
	Path dir;

	@Test
	void resizesTheImagesOfEachGroupKeepingTheirAspectAndExits() throws Exception {
		Files.createDirectories(dir.resolve("art"));
		// 200x100 into a 50x50 box: width decides, scale 0.25, so 50x25 is expected.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("art/wide.png").toFile());
		// 60x90 into 30x30: height decides, scale 1/3, so 20x30; the source is a jpg and the
		// target name ends in .png.
		ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "jpg", dir.resolve("art/tall.jpg").toFile());
		Files.write(dir.resolve("script.txt"), ("# two groups\n"
			+ "src.dir = " + dir + "/art\n"
			+ "dst.dir = " + dir + "/out\n"
			+ "icons {\n  wide.png > ui/wide-small.png (50, 50)\n}\n"
			+ "tiles {\n  tall.jpg > tiles/tall.png (30, 30)\n}\n").getBytes("UTF-8"));

		// Same java binary and classpath as the test JVM; graphicsmagick.path points the tool at
		// /usr/bin, and standard output and errors go into one log.
		Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dgraphicsmagick.path=/usr/bin",
			"-cp", System.getProperty("java.class.path"), ImageProcessorTool.class.getName(), dir + "/script.txt")
			.redirectErrorStream(true).redirectOutput(dir.resolve("log.txt").toFile()).start();
		// Waits at most 60 seconds; the log is passed to the exit-code and size assertions so the
		// tool's own output explains any failure.
		assertTrue(tool.waitFor(60, TimeUnit.SECONDS), "the tool did not end");
		String log = new String(Files.readAllBytes(dir.resolve("log.txt")), "UTF-8");
		assertEquals(0, tool.exitValue(), log);

		assertSize(50, 25, dir.resolve("out/ui/wide-small.png").toFile(), log);
		assertSize(20, 30, dir.resolve("out/tiles/tall.png").toFile(), log);
	}

	private static void assertSize(int width, int height, File file, String log) throws Exception {
		assertTrue(file.exists(), file + " missing; " + log);
		BufferedImage image = ImageIO.read(file);
		assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
	}
}
