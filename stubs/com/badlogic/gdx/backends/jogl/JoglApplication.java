// Stand-in for the old JOGL backend's application: runs on the LWJGL stand-in. Its window is not a
// Swing frame, so getJFrame() gives a frame that is never shown and sends no window events.
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import javax.swing.JFrame;

public class JoglApplication extends LwjglApplication {
	private JFrame frame;

	public JoglApplication(ApplicationListener listener, JoglApplicationConfiguration config) {
		super(listener, config);
	}

	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		super(listener, config(title, width, height, useGL20));
	}

	private static JoglApplicationConfiguration config(String title, int width, int height, boolean useGL20) {
		JoglApplicationConfiguration config = new JoglApplicationConfiguration();
		config.title = title;
		config.width = width;
		config.height = height;
		config.useGL20 = useGL20;
		return config;
	}

	public JFrame getJFrame() {
		if (frame == null) frame = new JFrame();
		return frame;
	}
}
