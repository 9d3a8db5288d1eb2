// Stand-in for the old LWJGL backend's configuration: the fields the project sets.
package com.badlogic.gdx.backends.lwjgl;

public class LwjglApplicationConfiguration {
	public String title = "";
	public int width = 480;
	public int height = 320;
	public boolean useGL20 = false;
}
