// Stand-in for the old libGDX skin packer: packs the images of a folder into one page image with
// gdx-tools 1.11.0's com.badlogic.gdx.tools.texturepacker.TexturePacker and writes a region entry
// for each image into the "regions" object of an existing skin JSON file, in the format the Skin
// stand-in reads (x and y in pixels from the page's top left corner).
package com.badlogic.gdx.tools.skins;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.tools.imagepacker.TexturePacker.Settings;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.io.File;

public class SkinPacker {
	public static void process(Settings settings, File imagesDir, File skinFile, File imageFile) {
		FileHandle packDir = FileHandle.tempDirectory("skinpacker");
		try {
			com.badlogic.gdx.tools.texturepacker.TexturePacker.Settings packSettings = settings.toSettings();
			// Region names are the whole file names, "_1" endings included.
			packSettings.useIndexes = false;
			com.badlogic.gdx.tools.texturepacker.TexturePacker.process(packSettings, imagesDir.getPath(), packDir.path(), "skin");
			FileHandle packFile = packDir.child("skin" + packSettings.atlasExtension);
			TextureAtlasData atlas = new TextureAtlasData(packFile, packDir, false);
			if (atlas.getPages().size != 1) throw new GdxRuntimeException("The images of " + imagesDir + " do not fit on one page.");

			JsonValue regions = new JsonValue(ValueType.object);
			for (TextureAtlasData.Region region : atlas.getRegions()) {
				JsonValue entry = new JsonValue(ValueType.object);
				entry.addChild("x", new JsonValue(region.left));
				entry.addChild("y", new JsonValue(region.top));
				entry.addChild("width", new JsonValue(region.width));
				entry.addChild("height", new JsonValue(region.height));
				regions.addChild(region.name, entry);
			}
			FileHandle skin = new FileHandle(skinFile);
			JsonValue root = new JsonReader().parse(skin);
			root.remove("regions");
			root.addChild("regions", regions);
			skin.writeString(root.prettyPrint(OutputType.json, 60), false);

			atlas.getPages().first().textureFile.copyTo(new FileHandle(imageFile));
		} finally {
			packDir.deleteDirectory();
		}
	}
}
