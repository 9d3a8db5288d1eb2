// Stand-in for the old libGDX image packer: takes its Settings fields and hands the packing on to
// gdx-tools 1.11.0's com.badlogic.gdx.tools.texturepacker.TexturePacker, writing the pack file
// "pack" and its page images into the output folder.
package com.badlogic.gdx.tools.imagepacker;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public class TexturePacker {
	public static class Settings {
		public boolean alias;
		public Format defaultFormat = Format.RGBA8888;
		public TextureFilter defaultFilterMin = TextureFilter.Nearest;
		public TextureFilter defaultFilterMag = TextureFilter.Nearest;
		public int padding;
		public boolean pot = true;
		public int minWidth = 16;
		public int minHeight = 16;
		public int maxWidth = 1024;
		public int maxHeight = 1024;
		public boolean duplicatePadding;
		public boolean stripWhitespace;
		public int alphaThreshold;

		/** The same settings for gdx-tools 1.11.0's packer. */
		public com.badlogic.gdx.tools.texturepacker.TexturePacker.Settings toSettings() {
			com.badlogic.gdx.tools.texturepacker.TexturePacker.Settings settings = new com.badlogic.gdx.tools.texturepacker.TexturePacker.Settings();
			settings.alias = alias;
			settings.format = defaultFormat;
			settings.filterMin = defaultFilterMin;
			settings.filterMag = defaultFilterMag;
			settings.paddingX = settings.paddingY = padding;
			settings.pot = pot;
			settings.minWidth = minWidth;
			settings.minHeight = minHeight;
			settings.maxWidth = maxWidth;
			settings.maxHeight = maxHeight;
			settings.duplicatePadding = duplicatePadding;
			settings.stripWhitespaceX = settings.stripWhitespaceY = stripWhitespace;
			settings.alphaThreshold = alphaThreshold;
			// Old pack files have no extension: "pack", not "pack.atlas".
			settings.atlasExtension = "";
			return settings;
		}
	}

	public static void process(Settings settings, String inputDir, String outputDir) {
		com.badlogic.gdx.tools.texturepacker.TexturePacker.process(settings.toSettings(), inputDir, outputDir, "pack");
	}
}
