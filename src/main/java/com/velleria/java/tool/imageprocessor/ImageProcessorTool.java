package com.velleria.java.tool.imageprocessor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.jogl.JoglApplication;
import com.velleria.java.tool.imageprocessor.actions.Job;

import org.im4java.process.ProcessStarter;

public class ImageProcessorTool extends ApplicationAdapter {

	// The system property graphicsmagick.path names another folder holding gm.
	private static String graphicsMagickPath = System.getProperty("graphicsmagick.path", "C:/Users/someuser/development/bundles/GraphicsMagick");

	private final String[] args;

	// Set by create(), so main does not wait for a notify that came before its wait.
	private boolean done;

	/**
	 * The window only hosts the Gdx context the actions use; main blocks until create() is done,
	 * then exits.
	 */
	public static void main(String[] args) {
		ImageProcessorTool tool = new ImageProcessorTool(args);
		new JoglApplication(tool, "Image Processor Tool", 10, 10, false);
		synchronized (tool) {
			try { while (!tool.done) tool.wait(); } catch (InterruptedException e) {}
		}
		System.exit(0);
		System.out.println("Done!");
	}

	private ImageProcessorTool(String[] args) {
		this.args = args;
	}

	@Override
	public void create() {
		try {
			// GraphicsMagick executables are looked up in this directory.
			ProcessStarter.setGlobalSearchPath(graphicsMagickPath);
			Job job = new ScriptParser(args[0]).parse();
			job.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		synchronized (this) {
			done = true;
			this.notify();
		}
	}
}
