// Stand-in for the old JOGL backend's configuration: the same fields as the LWJGL one.
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class JoglApplicationConfiguration extends LwjglApplicationConfiguration {
}
