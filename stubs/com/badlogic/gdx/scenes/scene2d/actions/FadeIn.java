// Stand-in for the old libGDX scene2d FadeIn action, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.actions;

/**
 * Fades the target from its current alpha to 1.
 */
public final class FadeIn {

	public static FadeTo $(float duration) {
		return FadeTo.$(1, duration);
	}
}
