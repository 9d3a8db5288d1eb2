// Stand-in for the old libGDX scene2d ActionResetingPool, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

/**
 * A pool that resets each action it takes back.
 */
public abstract class ActionResetingPool<T extends Action> extends Pool<T> {

	public ActionResetingPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	protected void reset(T action) {
		action.reset();
	}
}
