/*
 * Game for the preview window: it hands out a PreviewGame as its director, reports debug off and
 * is ready at once.
 */
package com.velleria.flicko.preview;

import com.velleria.lib.app.Director;
import com.velleria.lib.app.Game;

final class PreviewApp extends Game {

    @Override public Director createDirector() {
        return new PreviewGame();
    }

    @Override public boolean isDebug() {
        return false;
    }

    @Override public boolean isReady() {
        return true;
    }
}
