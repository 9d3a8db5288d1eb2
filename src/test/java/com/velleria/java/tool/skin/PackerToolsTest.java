/*
 * Generates solid-colour PNGs, runs TexturePackerTool and then SkinPackerTool on them, and checks
 * what each writes. For the atlas, every region must come back by name and size. For the skin, the
 * page must be 256x256, and each region must have the right size and its own image's colour at its
 * middle. The old region entry must be gone, while the colour and the style must still resolve.
 * Work that needs GL runs inside GlWindow.run, and the assertions on its result run after the
 * window has closed.
 */
package com.velleria.java.tool.skin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.velleria.lib.app.GlWindow;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Packs generated images with both tools and loads the results with GL textures in a window.
 */
class PackerToolsTest {
	@TempDir
	Path dir;

	@Test
	void texturePackerToolWritesAPackTextureAtlasLoadsWithEveryRegion() throws Exception {
		Path in = Files.createDirectories(dir.resolve("in"));
		writeImage(in.resolve("aim.png"), 40, 20, 0xff0000);
		writeImage(in.resolve("score.png"), 100, 60, 0x00ff00);
		writeImage(in.resolve("life-icon.png"), 16, 16, 0x0000ff);
		// Arguments are the input folder and the output folder; the atlas is then read from the
		// file named pack in that folder.
		TexturePackerTool.main(new String[] { in.toString(), dir + "/out" });

		List<String> regions = GlWindow.run(new Callable<List<String>>() {
			public List<String> call() {
				TextureAtlas atlas = new TextureAtlas(new FileHandle(dir + "/out/pack"));
				List<String> regions = new ArrayList<String>();
				for (AtlasRegion region : atlas.getRegions()) {
					regions.add(region.name + " " + region.getRegionWidth() + "x" + region.getRegionHeight());
				}
				atlas.dispose();
				return regions;
			}
		});
		// Atlas order is not relied on, so the names are sorted before comparing; each name is the
		// file name without .png.
		Collections.sort(regions);
		assertEquals(Arrays.asList("aim 40x20", "life-icon 16x16", "score 100x60"), regions);
	}

	@Test
	void skinPackerToolWritesAPageAndTheRegionsTheSkinLoads() throws Exception {
		Path images = Files.createDirectories(dir.resolve("images"));
		writeImage(images.resolve("button.png"), 40, 20, 0xff0000);
		writeImage(images.resolve("check-on.png"), 30, 30, 0x00ff00);
		// A name with an underscore and one with a hyphen check that region names are kept as the
		// file names give them.
		writeImage(images.resolve("bar_1.png"), 12, 50, 0x0000ff);
		final Path skinFile = dir.resolve("uiskin.json");
		// The skin starts with an old region, one colour and an ImageButtonStyle whose up drawable
		// is button, so the style only loads if a region named button exists after packing.
		Files.write(skinFile, ("{ \"regions\": { \"old\": { \"x\": 0, \"y\": 0, \"width\": 1, \"height\": 1 } },\n"
			+ "  \"colors\": { \"white\": { \"r\": 1, \"g\": 1, \"b\": 1, \"a\": 1 } },\n"
			+ "  \"styles\": { \"ImageButtonStyle\": { \"default\": { \"up\": \"button\" } } } }").getBytes("UTF-8"));
		// Arguments: the image folder, the skin JSON, which is updated in place, and the page
		// image to write.
		SkinPackerTool.main(new String[] { images.toString(), skinFile.toString(), dir + "/uiskin.png" });

		final BufferedImage page = ImageIO.read(dir.resolve("uiskin.png").toFile());
		assertEquals("256x256", page.getWidth() + "x" + page.getHeight());
		List<String> regions = GlWindow.run(new Callable<List<String>>() {
			public List<String> call() {
				Skin skin = new Skin(new FileHandle(skinFile.toFile()), new FileHandle(dir + "/uiskin.png"));
				List<String> regions = new ArrayList<String>();
				for (String name : new String[] { "button", "check-on", "bar_1" }) {
					TextureRegion region = skin.getResource(name, TextureRegion.class);
					// the colour at the region's middle in the page image, so y counts from the top
					int rgb = page.getRGB(region.getRegionX() + region.getRegionWidth() / 2,
						region.getRegionY() + region.getRegionHeight() / 2) & 0xffffff;
					// Integer.toHexString drops leading zeros, so pure green prints as ff00 and
					// pure blue as ff.
					regions.add(name + " " + region.getRegionWidth() + "x" + region.getRegionHeight() + " " + Integer.toHexString(rgb));
				}
				assertFalse(skin.hasResource("old", TextureRegion.class));
				// getResource and getStyle throw when the name is missing, so these two calls
				// check that the colour and the style survived the rewrite.
				skin.getResource("white", Color.class);
				skin.getStyle(ImageButtonStyle.class);
				skin.dispose();
				return regions;
			}
		});
		// The list keeps the order of the name array, unsorted, unlike the atlas test.
		assertEquals(Arrays.asList("button 40x20 ff0000", "check-on 30x30 ff00", "bar_1 12x50 ff"), regions);
	}

	private static void writeImage(Path file, int width, int height, int rgb) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Every pixel gets the one colour, so any sample inside a region shows which image it came
		// from.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
		}
		ImageIO.write(image, "png", file.toFile());
	}
}
