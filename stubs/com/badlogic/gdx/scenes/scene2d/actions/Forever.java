// Stand-in for the old libGDX scene2d Forever action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Repeats the action without end: each time it is done it is finished and replaced by a copy.
 */
public final class Forever extends Action {

	private static final ActionResetingPool<Forever> pool = new ActionResetingPool<Forever>(4, 100) {
		@Override
		protected Forever newObject() {
			return new Forever();
		}
	};

	private Action action;
	private Actor target;

	public static Forever $(Action action) {
		Forever forever = pool.obtain();
		forever.action = action;
		return forever;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		action.setTarget(actor);
	}

	@Override
	public void act(float delta) {
		action.act(delta);
		if (action.isDone()) {
			Action next = action.copy();
			action.finish();
			action = next;
			action.setTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void finish() {
		action.finish();
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(action.copy());
	}

	@Override
	public void reset() {
		super.reset();
		action = null;
		target = null;
	}
}
