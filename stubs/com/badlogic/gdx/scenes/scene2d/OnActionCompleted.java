// Stand-in for the old libGDX scene2d OnActionCompleted, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

public interface OnActionCompleted {

	public void completed(Action action);
}
