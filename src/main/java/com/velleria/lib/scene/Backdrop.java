package com.velleria.lib.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A backdrop scaled to 120% of the screen. hit returns null, so it never receives touches.
 */
public final class Backdrop extends Actor {
  
  private static final Color OVERLAY_COLOR = new Color(1f, 1f, 1f, 0.4f);
  
  private float pulseTime;
  private float shimmerTime;

  public Backdrop(String name) {
    super(name);
    // The actor takes the screen's size, so each ratio below is 1 and is stored as 1.2.
    width = Gdx.graphics.getWidth();
    height = Gdx.graphics.getHeight();
    
    float scaleX = Gdx.graphics.getWidth() / width;
    float scaleY = Gdx.graphics.getHeight() / height;
    
    // Scale to the screen size plus 20%
    this.scaleX = scaleX * 1.2f;
    this.scaleY = scaleY * 1.2f;
    
    this.originX = width / 2f;
    this.originY = height / 2f;
  }

  @Override
  public final void draw(SpriteBatch batch, float alpha) {

    float dt = Gdx.graphics.getDeltaTime();

    // pulseTime gains 0.02 per second of frame time and shimmerTime gains 0.01.
    pulseTime += dt * 0.02f;
    shimmerTime += dt * 0.01f;

    batch.setColor(OVERLAY_COLOR);
    // Reset color to avoid affecting other scene elements
    batch.setColor(Color.WHITE);
  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    return false;
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
  }

  @Override
  public final void touchDragged(float x, float y, int pointer) {
  }

  @Override
  public final Actor hit(float x, float y) {
    return null;
  }
}
