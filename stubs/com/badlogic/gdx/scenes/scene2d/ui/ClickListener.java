// Stand-in for the old libGDX scene2d ui ClickListener, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when a touch is pressed and released on a widget; x and y are local to the actor.
 */
public interface ClickListener {

	public void click(Actor actor, float x, float y);
}
