/*
 * Framework entry point: it supplies a new MainGame as the top-level director, turns debug mode
 * off and reports itself ready at once.
 */
package com.velleria.flicko.screen;

import com.velleria.lib.app.Game;
import com.velleria.lib.app.Director;

/**
 * App entry point.
 */
public final class Launcher extends Game {

	@Override
	public final Director createDirector() {
		return new MainGame();
	}

	@Override
	public final boolean isDebug() {
		return false;
	}

	@Override
	public final boolean isReady() {
		return true;
	}
}
