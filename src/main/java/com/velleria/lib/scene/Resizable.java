/*
 * Implemented by anything that must adapt to a new window size.
 */
package com.velleria.lib.scene;

public interface Resizable {

	public void resize(int width, int height);
	
}
