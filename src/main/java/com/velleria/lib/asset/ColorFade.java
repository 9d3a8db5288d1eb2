/*
 * Produces a color that moves from a start color to an end color as the inherited Timer advances,
 * with elapsed time mapped to a 0–1 blend factor.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.graphics.Color;
import com.velleria.lib.core.Utils;

/**
 * Timer to interpolate between start And end color.
 */
public final class ColorFade extends Timer {

	/**
	 * Reused on every getColor call, so the returned Color changes whenever getColor is called
	 * again.
	 */
	private Color result;
	private Color start, end;

	public ColorFade(float duration, Color start, Color end) {
		super(duration);
		this.start = new Color(start);
		this.end = new Color(end);
		result = new Color(start);
	}

	public final Color getColor() {
		// Timer.advance clamps elapsed to duration, so the factor stays at 1 once the fade has
		// finished.
		return result.set(Utils.lerpColor(start, end, elapsed / duration));
	}

}
