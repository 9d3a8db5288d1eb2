/*
 * Resizes one image with GraphicsMagick through im4java, from the job's source folder to its
 * destination folder, using a fixed width and height. Names ending in psd are written to a
 * temporary folder first and then moved to the destination. Other names are written straight
 * there.
 */
package com.velleria.java.tool.imageprocessor.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.im4java.core.ConvertCmd;
import org.im4java.core.GMOperation;

public final class ResizeAction extends BaseAction {

	private final String fileName;
	private final String outputName;
	private final int width;
	private final int height;

	public ResizeAction(String fileName, String outputName, int width, int height) {
		this.fileName = fileName;
		this.outputName = outputName;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void apply(Job job) throws Exception {
		String src = job.getSourceDir() + "/" + fileName;
		String dst = job.getDestDir() + "/" + outputName;
		// Only the name's ending is checked, so any name ending in psd takes the temporary-folder
		// branch.
		final boolean psd = fileName.endsWith("psd");
		if (psd) {
			FileHandle tmp = FileHandle.tempDirectory("imageprocessor_temp_");
			try {
				ensureDirectory(tmp + "/" + outputName);
				// ConvertCmd(true) runs GraphicsMagick instead of ImageMagick.
				ConvertCmd cmd = new ConvertCmd(true);
				GMOperation op = new GMOperation();

				// set dimensions
				op.size(width, height);
				// size before the input is a read hint. The later resize fits the image inside
				// width by height and keeps its aspect ratio, so a 100x50 image with (64, 64)
				// becomes 64x32.
				op.addImage(src);

				// resize and write to the temp dir
				op.resize(width, height);
				op.addImage(tmp + "/" + outputName);
				cmd.run(op);

				// move to dst
				Gdx.files.absolute(tmp + "/" + outputName).moveTo(Gdx.files.absolute(dst));
			} finally {
				// clean up the temp dir
				tmp.deleteDirectory();
			}
		}
		else {
			// Here the folder of dst is created itself, because GraphicsMagick writes to it
			// directly.
			ensureDirectory(dst);
			ConvertCmd cmd = new ConvertCmd(true);
			GMOperation op = new GMOperation();

			// set dimensions
			op.size(width, height);
			op.addImage(src);

			// resize and write to dst
			op.resize(width, height);
			op.addImage(dst);
			cmd.run(op);
		}
	}

}
