package com.velleria.flicko.app;

import com.velleria.flicko.screen.Launcher;

/**
 * Entry point to the desktop version of the game.
 */
public class FlickoDesktop {

	public static void main(String[] args) {
		// Starts the desktop application with Launcher as its game.
		new DesktopApp("flicko", new Launcher(), 533, 320, true).start();
	}
}
