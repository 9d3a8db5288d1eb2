/*
 * Image button sized 64 by 64 at the origin and fully opaque. Its first click goes through the
 * normal ImageButton handling, and every later click is dropped.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Image button that forwards only its first click.
 */
public final class OneShotButton extends ImageButton {
  
  private boolean       armed;
  
  public OneShotButton(TextureRegion iconRegion, Skin skinStyle) {
    super(skinStyle);
    getImage().setRegion(iconRegion);
    getImage().setAlign(Align.center);
    x      = 0;
    y      = 0;
    width  = 64;
    height = 64;
    color.a = 1f;
    armed   = true;
  }

  @Override
  public final void click(float x, float y) {
    // Only one allowed click per button.
    if (armed) {
      super.click(x, y);
    }
    // Disarmed after the first click whether or not it was forwarded. Nothing in this class
    // re-arms it.
    armed = false;
  }
}
