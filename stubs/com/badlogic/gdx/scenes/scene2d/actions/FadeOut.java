// Stand-in for the old libGDX scene2d FadeOut action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

/**
 * Fades the target from its current alpha to 0.
 */
public final class FadeOut {

	public static FadeTo $(float duration) {
		return FadeTo.$(0, duration);
	}
}
