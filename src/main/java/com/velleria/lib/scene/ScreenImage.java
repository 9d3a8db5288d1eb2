/*
 * An image that can fill the screen and takes part in selection as a Checkable that is never
 * checked. When fullscreen is set, its preferred size becomes the screen's width and height;
 * otherwise it falls back to Image's own size. It claims every touch down and answers hit with
 * itself for any point, so whether it gets input depends on its touchable flag, which ScreenLoader
 * turns off.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

public final class ScreenImage extends Image implements Checkable {

  private boolean fullscreen;

  public ScreenImage(String name, TextureRegion texture, Scaling scaling) {
    super(texture, scaling, 0, name);
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    return true;
  }

  @Override
  public final Actor hit(float x, float y) {
    return this;
  }

  @Override
  public final boolean matches(String candidate) {
    return name.equals(candidate);
  }

  public final void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
  }

  @Override
  public final float getPrefWidth() {
    if (fullscreen) {
      return Gdx.graphics.getWidth();
    } else {
      return super.getPrefWidth();
    }
  }

  @Override
  public final float getPrefHeight() {
    if (fullscreen) {
      return Gdx.graphics.getHeight();
    } else {
      return super.getPrefHeight();
    }
  }

  @Override
  public final void setChecked(boolean checked) {
  }

  @Override
  public final boolean isChecked() {
    return false;
  }

  @Override
  public final String getName() {
    return name;
  }
}
