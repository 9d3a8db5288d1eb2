/*
 * Gathers the project's texture paths, each mapped to a canonical .png path, and saves them as one
 * space-separated config value.
 */
package com.velleria.java.tool.bgotool.textures;

import com.velleria.java.blend.model.Project;
import com.velleria.java.blend.model.Property;
import com.velleria.java.config.Config;
import com.velleria.java.files.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TextureListWriter {

	private final String outputPath;
	private Config config;

	public TextureListWriter(String outputPath) {
		this.outputPath = outputPath;
		config = new Config();
	}

	/**
	 * Collects each texture's path as a canonical .png path and saves the list under
	 * include.textures in outputPath.
	 */
	public final void write(Project project) throws IOException {
		List textures = new ArrayList();
		for (Object o : project.getTextures()) {
			Property property = (Property) o;
			String texture = FileUtils.canonicalPath(FileUtils.replaceTextureExtension(property.getValue(), ".png"));
			// Two properties that map to the same canonical path are stored once, and first-seen
			// order is kept.
			if (!textures.contains(texture)) {
				textures.add(texture);
			}
		}
		
		StringBuffer sb = new StringBuffer();
		for (Object t : textures) {
			String texture = (String) t;
			// Every entry is followed by a space, so the value ends with a trailing space, and it
			// is empty when the project has no textures.
			sb.append(texture + " ");
		}
		textures.clear();
		
		String value = sb.toString();
		String key = "include.textures";
		config.setValue(key, value);
		config.save(outputPath);
	}
}
