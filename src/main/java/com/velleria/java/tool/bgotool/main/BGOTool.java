/*
 * Converts a bgo file into model data under a source root and writes a texture list file. convert
 * prepares folders with FileUtils.ensureDirectory, reads the last item of the bgo stream as a
 * Project, and prints its settings. It then passes that same Project to ModelSerializer and after
 * that to TextureListWriter.
 */
package com.velleria.java.tool.bgotool.main;

import com.velleria.java.model.export.ModelSerializer;
import com.velleria.java.blend.model.Project;
import com.velleria.java.model.validation.ValidationException;
import com.velleria.java.files.FileUtils;
import com.velleria.java.tool.bgotool.loader.BgoMainReader;
import com.velleria.java.tool.bgotool.textures.TextureListWriter;

import java.io.DataInputStream;
import java.io.IOException;

public class BGOTool {

	public static void main(String[] args) {
		try {
			// Expects four arguments in this order: bgo file, source root, data output, texture
			// list path. With fewer, the ArrayIndexOutOfBoundsException is only printed.
			convert(args[0], args[1], args[2], args[3]);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void convert(String bgoFile, String sourceRoot, String dataOut, String textureList) throws ValidationException, IOException {
		FileUtils.ensureDirectory(bgoFile, true);
		FileUtils.ensureDirectory(sourceRoot + "/tables", false);
		FileUtils.ensureDirectory(sourceRoot + "/meshes", false);

		System.out.println("reading bgo in " + bgoFile);
		DataInputStream in = FileUtils.openDataInput(bgoFile, 5 * 1024 * 1024);
		BgoMainReader reader = new BgoMainReader();
		// The cast requires the last item to be a Project; anything else throws ClassCastException
		// and ends the conversion.
		Project project = (Project) reader.readLastItem(in);
		in.close();

		System.out.println("bgo version " + project.getSettings());
		System.out.println("writing data to " + dataOut);
		ModelSerializer writer = new ModelSerializer(sourceRoot);
		writer.serialize(project);
		
		TextureListWriter tw = new TextureListWriter(textureList);
		tw.write(project);
		
		System.out.println("success!");
	}

}
