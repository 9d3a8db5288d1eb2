/*
 * Packs a folder of skin images into a skin pack with libGDX's SkinPacker. It takes the input
 * folder, output folder and pack file name from the first three arguments.
 */
package com.velleria.java.tool.skin;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.tools.imagepacker.TexturePacker.Settings;
import com.badlogic.gdx.tools.skins.SkinPacker;

import java.io.File;

public class SkinPackerTool {

	public static void main(String[] args) {
		try {
			String inputDir = args[0];
			String outputDir = args[1];
			String packFileName = args[2];
			Settings settings = new Settings();
			settings.alias = true;
			settings.defaultFilterMag = TextureFilter.Linear;
			settings.defaultFilterMin = TextureFilter.Linear;
			settings.padding = 2;
			settings.pot = true;
			settings.maxWidth = 256;
			settings.maxHeight = 256;
			// With min and max both 256, a page can be neither smaller nor larger than 256 pixels
			// per side.
			settings.minWidth = 256;
			settings.minHeight = 256;
			// Padding is filled with the edge pixels, so linear filtering does not blend
			// neighbouring images.
			settings.duplicatePadding = true;
			settings.stripWhitespace = true;
			SkinPacker.process(settings, new File(inputDir), new File(outputDir), new File(packFileName));
		} catch (Exception e) {
			// Any failure, including missing arguments, is only printed.
			e.printStackTrace();
		}
	}
}
