// Stand-in for the old libGDX scene2d Action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

/**
 * An actor runs its action each act until isDone, then calls finish, which tells the completion
 * listener. Pooled actions return themselves to their pool in finish.
 */
public abstract class Action {

	private OnActionCompleted listener;

	public abstract void setTarget(Actor actor);

	public abstract void act(float delta);

	public abstract boolean isDone();

	/**
	 * A fresh, not yet run action doing the same thing.
	 */
	public abstract Action copy();

	public void finish() {
		if (listener != null) listener.completed(this);
	}

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}

	public void reset() {
		listener = null;
	}
}
