package com.velleria.flicko.screen;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.app.SceneApp;

/**
 * A disposable step that can be entered, run, reset and checked for completion.
 */
public abstract class Step implements Disposable {

	public Step(SceneApp screen) {}

	/**
	 * Optional hook, a no-op unless overridden; run, reset and isDone must be defined.
	 */
	public void enter() {}

	public abstract void run();

	public abstract void reset();

	public abstract boolean isDone();

	@Override
	public void dispose() {}
}
