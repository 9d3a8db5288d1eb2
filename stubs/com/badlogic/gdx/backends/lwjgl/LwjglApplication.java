// Stand-in for the old LWJGL backend's application: hands on to 1.11.0's Lwjgl3Application, run on
// a thread of its own so that the constructor returns at once as the old one did. Without GL 2.0
// it gives the application the fixed-function GL10/GL11 of FixedGL.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.FixedGL;

public class LwjglApplication {
	public LwjglApplication(final ApplicationListener listener, LwjglApplicationConfiguration config) {
		if (!config.useGL20) {
			FixedGL.gl10 = FixedGL.gl11 = new LwjglGL11();
		}
		final Lwjgl3ApplicationConfiguration lwjgl3Config = new Lwjgl3ApplicationConfiguration();
		lwjgl3Config.setTitle(config.title);
		lwjgl3Config.setWindowedMode(config.width, config.height);
		new Thread(new Runnable() {
			public void run() {
				new Lwjgl3Application(listener, lwjgl3Config);
			}
		}, "LwjglApplication").start();
	}
}
