package com.velleria.java.tool.bgotool;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Test helper: puts converted level tables where the engine finds its internal files during a
 * test, the data folder on the test classpath, with the textures and the particle effect that
 * BgoInput's level names; remove() takes them away again.
 */
public final class ClasspathLevel {
	private final Path data;

	public ClasspathLevel(Path bgo) throws IOException, URISyntaxException {
		data = Paths.get(ClasspathLevel.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("data");
		try (Stream<Path> files = Files.walk(bgo)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.resolve("bgo").resolve(bgo.relativize(file).toString());
				if (Files.isDirectory(file)) Files.createDirectories(target);
				else Files.copy(file, target);
			}
		}
		// the textures as the image tools would put them beside the tables
		for (String texture : new String[] { "wood", "stone" })
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", data.resolve("bgo/" + texture + ".png").toFile());
		try (InputStream effect = ClasspathLevel.class.getResourceAsStream("/data/emitters/squares")) {
			Files.createDirectories(data.resolve("emitters"));
			Files.copy(effect, data.resolve("emitters/sparks.p"));
		}
	}

	public void remove() throws IOException {
		try (Stream<Path> files = Files.walk(data.resolve("bgo"))) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		Files.delete(data.resolve("emitters/sparks.p"));
		// the folders go too where the test made them
		data.resolve("emitters").toFile().delete();
		data.toFile().delete();
	}
}
