package com.velleria.lib.media;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/** Wraps a bitmap font so that it can be disposed. */
public final class FontHolder implements Disposable {

  public BitmapFont font;

  public FontHolder(BitmapFont font) {
    this.font = font;
  }

  @Override
  public final void dispose() {
    // Needs a non-null font, and the font must not be used afterwards.
    font.dispose();
  }
}
