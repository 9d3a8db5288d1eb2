package com.velleria.flicko.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for window events to pause and resume the game.
 */
final class MinimizeListener extends WindowAdapter {

	private DesktopApp app;
	
	MinimizeListener(DesktopApp app) {
		this.app = app;
	}
	
	/**
	 * Minimizing the window pauses the game, and restoring it resumes the game.
	 */
	@Override
	public final void windowIconified(WindowEvent event) {
		app.game.pause();
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
		app.game.resume();
	}
}
