package com.velleria.flicko.preview;

import com.velleria.lib.app.BaseGame;
import com.velleria.lib.app.GameScreen;

/**
 * Game whose only screen is PreviewGame, with debug mode off.
 */
final class PreviewApp extends BaseGame {

    @Override public GameScreen createScreen() {
        return new PreviewGame();
    }

    @Override public boolean isDebug() {
        return false;
    }
}
