// Stand-in for the old libGDX scene2d ScaleTo action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/**
 * Changes the target's scale from its value when the action starts to the given scale.
 */
public final class ScaleTo extends AnimationAction {

	private static final ActionResetingPool<ScaleTo> pool = new ActionResetingPool<ScaleTo>(4, 100) {
		@Override
		protected ScaleTo newObject() {
			return new ScaleTo();
		}
	};

	private float startX, startY, endX, endY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = pool.obtain();
		action.endX = scaleX;
		action.endY = scaleY;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		startX = actor.scaleX;
		startY = actor.scaleY;
	}

	@Override
	public void act(float delta) {
		taken += delta;
		float progress = progress();
		target.scaleX = startX + (endX - startX) * progress;
		target.scaleY = startY + (endY - startY) * progress;
	}

	@Override
	public void finish() {
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(endX, endY, duration);
	}
}
