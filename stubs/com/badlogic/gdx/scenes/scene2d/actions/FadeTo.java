// Stand-in for the old libGDX scene2d FadeTo action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/**
 * Changes the target's alpha from its value when the action starts to the given alpha.
 */
public final class FadeTo extends AnimationAction {

	private static final ActionResetingPool<FadeTo> pool = new ActionResetingPool<FadeTo>(4, 100) {
		@Override
		protected FadeTo newObject() {
			return new FadeTo();
		}
	};

	private float startAlpha, endAlpha;

	public static FadeTo $(float alpha, float duration) {
		FadeTo action = pool.obtain();
		action.endAlpha = alpha;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		startAlpha = actor.color.a;
	}

	@Override
	public void act(float delta) {
		taken += delta;
		target.color.a = startAlpha + (endAlpha - startAlpha) * progress();
	}

	@Override
	public void finish() {
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(endAlpha, duration);
	}
}
