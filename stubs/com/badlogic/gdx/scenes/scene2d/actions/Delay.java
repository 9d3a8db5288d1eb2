// Stand-in for the old libGDX scene2d Delay action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/**
 * Waits duration seconds, then runs the wrapped action until it is done.
 */
public final class Delay extends AnimationAction {

	private static final ActionResetingPool<Delay> pool = new ActionResetingPool<Delay>(4, 100) {
		@Override
		protected Delay newObject() {
			return new Delay();
		}
	};

	private Action action;

	public static Delay $(Action action, float duration) {
		Delay delay = pool.obtain();
		delay.action = action;
		delay.duration = duration;
		return delay;
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		action.setTarget(actor);
	}

	@Override
	public void act(float delta) {
		taken += delta;
		if (taken >= duration) action.act(delta);
	}

	@Override
	public boolean isDone() {
		return taken >= duration && action.isDone();
	}

	@Override
	public void finish() {
		action.finish();
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(action.copy(), duration);
	}

	@Override
	public void reset() {
		super.reset();
		action = null;
	}
}
