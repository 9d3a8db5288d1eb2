/*
 * Scene2d action that interpolates its target's colour from one colour to another over a duration,
 * with instances recycled through a static pool. create stores copies of both colours, so later
 * changes to the caller's Color objects don't alter a running fade. finish returns the instance to
 * the pool, and copy obtains a fresh pooled action with the same settings.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.velleria.lib.core.Utils;

/**
 * Pooled action that fades an actor's colour from one colour to another.
 */
public final class ColorFadeAction extends AnimationAction {
  
  private Color from;
  private Color to;
  
  private static final ActionResetingPool pool = new ColorFadeActionPool(4, 100);
  
  public static ColorFadeAction create(Color from, Color to, float duration) {
    ColorFadeAction action = (ColorFadeAction) pool.obtain();
    action.from = new Color(from);
    action.to   = new Color(to);
    action.duration    = duration;
    action.invDuration = 1f / duration;
    return action;
  }

  /** -Links this action to its target.
   * @param actor to change 
   */
  public void setTarget(Actor actor) {
    this.target = actor;
    // Restarts elapsed time so that a reused pooled action fades from the beginning.
    taken    = 0;
  }

  @Override
  public void act(float delta) {
    taken += delta;
    
    // The fraction can pass 1 on the frame that overshoots. For example, duration 2 and taken 2.1
    // give 1.05.
    target.color.set(Utils.lerpColor(this.from, this.to, taken/duration));
  }

  @Override
  public boolean isDone() {
    return taken >= duration ? true : false;
  }
  
  @Override
  public void finish() {
    super.finish();
    // The instance may be handed out again by create after this, so it must not be used further.
    pool.free(this);
  }

  @Override
  public Action copy() {
    return create(from, to, duration);
  }

  @Override
  public void reset() {
    super.reset();
    taken = 0;
  }
}
