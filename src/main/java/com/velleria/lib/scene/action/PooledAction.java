/*
 * A one-step action taken from a shared pool that triggers a Subject the first time it acts.
 * Because it reports itself done at once, finish returns it to the pool to be reused by obtain.
 */
package com.velleria.lib.scene.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.velleria.lib.scene.Actionable;
import com.velleria.lib.scene.Subject;

public final class PooledAction extends Action {

	/**
	 * Shared by every actor in the program.
	 */
	private static Pool pool = new ActionPool(4, 100);
	
	private Actionable target;
	private Subject callback;
	
	public static PooledAction obtain(Subject subj) {
		PooledAction a = (PooledAction) pool.obtain();
		a.callback = subj;
		return a;
	}

	public final void setTarget(Actor actor) {
		// The actor must implement Actionable, or the cast throws.
		target = (Actionable) actor;
	}

	public final Actor getTarget() {
		return (Actor) target;
	}

	@Override
	public final void finish() {
		// It returns to the pool before the base finish runs.
		pool.free(this);
		super.finish();
	}

	public final void act(float delta) {
		// The callback set by obtain has to be present when the action runs.
		callback.trigger();
	}

	public final boolean isDone() {
		// Done after a single act call.
		return true;
	}

	public final Action copy() {
		// The copy comes from the pool and shares the same callback.
		return obtain(callback);
	}

}
