// Stand-in for the old libGDX scene2d Parallel action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * Runs the actions side by side until all are done. The actions are finished together with this
 * one.
 */
public final class Parallel extends Action {

	private static final ActionResetingPool<Parallel> pool = new ActionResetingPool<Parallel>(4, 100) {
		@Override
		protected Parallel newObject() {
			return new Parallel();
		}
	};

	private final ArrayList<Action> actions = new ArrayList<Action>();

	public static Parallel $(Action... actions) {
		Parallel parallel = pool.obtain();
		for (Action action : actions) parallel.actions.add(action);
		return parallel;
	}

	@Override
	public void setTarget(Actor actor) {
		for (int i = 0; i < actions.size(); i++) actions.get(i).setTarget(actor);
	}

	@Override
	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			if (!actions.get(i).isDone()) actions.get(i).act(delta);
		}
	}

	@Override
	public boolean isDone() {
		for (int i = 0; i < actions.size(); i++) {
			if (!actions.get(i).isDone()) return false;
		}
		return true;
	}

	@Override
	public void finish() {
		for (int i = 0; i < actions.size(); i++) actions.get(i).finish();
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		Parallel parallel = pool.obtain();
		for (int i = 0; i < actions.size(); i++) parallel.actions.add(actions.get(i).copy());
		return parallel;
	}

	@Override
	public void reset() {
		super.reset();
		actions.clear();
	}
}
