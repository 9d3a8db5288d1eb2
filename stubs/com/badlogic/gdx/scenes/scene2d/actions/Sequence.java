// Stand-in for the old libGDX scene2d Sequence action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * Runs the actions one after another; each gets the target when its turn comes. The actions are
 * finished together with the sequence.
 */
public final class Sequence extends Action {

	private static final ActionResetingPool<Sequence> pool = new ActionResetingPool<Sequence>(4, 100) {
		@Override
		protected Sequence newObject() {
			return new Sequence();
		}
	};

	private final ArrayList<Action> actions = new ArrayList<Action>();
	private Actor target;
	private int current;

	public static Sequence $(Action... actions) {
		Sequence sequence = pool.obtain();
		for (Action action : actions) sequence.actions.add(action);
		return sequence;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		current = 0;
		if (!actions.isEmpty()) actions.get(0).setTarget(actor);
	}

	@Override
	public void act(float delta) {
		if (isDone()) return;
		Action action = actions.get(current);
		action.act(delta);
		if (action.isDone() && ++current < actions.size()) actions.get(current).setTarget(target);
	}

	@Override
	public boolean isDone() {
		return current >= actions.size();
	}

	@Override
	public void finish() {
		for (int i = 0; i < actions.size(); i++) actions.get(i).finish();
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		Sequence sequence = pool.obtain();
		for (int i = 0; i < actions.size(); i++) sequence.actions.add(actions.get(i).copy());
		return sequence;
	}

	@Override
	public void reset() {
		super.reset();
		actions.clear();
		target = null;
	}
}
