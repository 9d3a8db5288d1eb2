/*
 * Gives actions a helper that creates the folder an output path needs. It uses Gdx file handles,
 * so a Gdx context must be running.
 */
package com.velleria.java.tool.imageprocessor.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public abstract class BaseAction implements Action {

	protected static void ensureDirectory(String outputPath) {
		FileHandle outputFile = Gdx.files.absolute(outputPath);
		// A path that is already a directory is used itself; any other path, such as a file not
		// yet written, has its parent created.
		FileHandle dir = outputFile.isDirectory() ? outputFile : outputFile.parent();
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
