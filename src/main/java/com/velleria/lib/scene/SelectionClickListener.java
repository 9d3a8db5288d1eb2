/*
 * Forwards clicks to a SelectionListener, passing on only actors that implement Checkable, such as
 * ToggleButton and ScreenImage; other actors are ignored.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

public final class SelectionClickListener implements ClickListener {

  private final SelectionListener listener;

  public SelectionClickListener(SelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public final void click(Actor actor, float x, float y) {
    if (actor instanceof Checkable) {
      listener.onSelect((Checkable) actor);
    }
  }
}
