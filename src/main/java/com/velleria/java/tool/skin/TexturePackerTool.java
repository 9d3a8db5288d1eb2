/*
 * Packs the images in a folder into texture atlas pages with libGDX's TexturePacker, using fixed
 * settings and the first two arguments as folders. There is no catch, so any exception ends main.
 */
package com.velleria.java.tool.skin;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.tools.imagepacker.TexturePacker;
import com.badlogic.gdx.tools.imagepacker.TexturePacker.Settings;

public class TexturePackerTool {

	public static void main(String[] args) {
		String inputDir = args[0];
		String outputDir = args[1];
		Settings settings = new Settings();
		settings.alias = true;
		// Pages default to RGB888, which has no alpha channel.
		settings.defaultFormat = Format.RGB888;
		settings.defaultFilterMag = TextureFilter.Linear;
		settings.defaultFilterMin = TextureFilter.Linear;
		settings.padding = 2;
		settings.pot = true;
		settings.maxWidth = 512;
		settings.maxHeight = 512;
		// Since pot is set, pages can range from 16 to 512 pixels per side in powers of two.
		settings.minWidth = 16;
		settings.minHeight = 16;
		settings.duplicatePadding = true;
		settings.stripWhitespace = true;
		settings.alphaThreshold = 0;
		
		TexturePacker.process(settings, inputDir, outputDir);
	}
}
