// Stand-in for the old libGDX scene2d AnimationAction, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

/**
 * An action that runs for duration seconds; taken is the time acted so far.
 */
public abstract class AnimationAction extends Action {

	protected float duration;
	protected float invDuration;
	protected float taken;
	protected Actor target;

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
	}

	@Override
	public boolean isDone() {
		return taken >= duration;
	}

	/**
	 * The part of the duration done, from 0 to 1.
	 */
	protected float progress() {
		return taken >= duration ? 1 : taken * invDuration;
	}
}
