/*
 * Wraps a scene2d Image that is acted on and drawn only while running is set. start plays one
 * fade-in-out of the given duration and clears running when that action completes. loop repeats
 * the fade with no completion listener, so running stays set. drawAnimated is meant to be called
 * every frame inside an open batch.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.velleria.flicko.screen.ColorFade;

public final class AnimatedImage implements OnActionCompleted {
  
  private Image image;
  private boolean running;
  private final float duration;

  public AnimatedImage(TextureRegion imageRegion, float duration) {
    this.duration = duration;
    image = new Image(imageRegion);
  }

  public final void drawAnimated(SpriteBatch sb, float delta, float alpha) {
    if (running) {
      // Acting before drawing means the colour from this frame's fade step is the one drawn.
      image.act(delta);
      image.draw(sb, 1f);
    }
  }
  
  public final void start() {
    running = true;
    image.action(ColorFade.fadeInOut(duration).setCompletionListener(this));
  }
  
  public final void loop() {
    running = true;
    image.action(Forever.$( ColorFade.fadeInOut(duration) ));
  }
  
  @Override
  public final void completed(Action action) {
    // Only start's action reports here; the looped fade from loop has no completion listener
    // attached.
    running = false;
  }

  public final void setPosition(float x, float y) {
    image.x = x;
    image.y = y;
  }
}
