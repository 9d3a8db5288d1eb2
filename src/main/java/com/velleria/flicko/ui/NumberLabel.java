/*
 * Integer label placed through PositionedBase, whose text is laid out once into a BitmapFontCache
 * and then redrawn from the cache every frame. The text is laid out at xPos and at yPos plus the
 * font's line height. Relayout happens only when the decimal text actually changes.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.scene.HAlign;
import com.velleria.lib.scene.VAlign;

/**
 * -Label that draws an integer value through a cached font layout.
 */
public final class NumberLabel extends PositionedBase implements Disposable {

  private String      text;
  private BitmapFontCache cache;
  
  public NumberLabel(float x, float y, HAlign hAlign, VAlign vAlign, BitmapFont font) {
    super(x, y, x, y, 0f, 0f, hAlign, vAlign);
    cache = new BitmapFontCache(font);
    offset = font.getLineHeight();
  }

  public final void drawText(SpriteBatch sb, float alpha) {
    cache.draw(sb, alpha);
  }
  
  public final void setTint(Color color) {
    cache.setColor(color);
  }
  
  public final void setValue(int value) {
    String newText = new StringBuilder().append(value).toString();
    // The first call always lays out, since text starts null. Calling setValue(42) twice lays out
    // only once.
    if (!newText.equals(text)) {    // Make sure new value has changed from old one.
      cache.setText(newText, xPos, yPos + offset);
      text = newText;
    }
  }

  @Override
  public void dispose() {
    // Clears the cached glyphs only; the font was passed in and is not disposed here.
    cache.clear();
  }
  
}
