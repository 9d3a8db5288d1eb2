/*
 * Full-screen fade that runs from black to transparent and, after swapColors, back from
 * transparent to black, restarting its progress at each swap.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Ping pong fade between two colors.
 */
public final class PingPongFade extends ColorFade {

	/**
	 * Transparent black, shared by all instances as the clear end of the fade.
	 */
	private static final Color clearColor = new Color(0, 0, 0, 0);
	private boolean original = true;

	public PingPongFade(float duration) {
		this(true, 2);
	}

	public PingPongFade(boolean startOriginal, float duration) {
		super(Color.BLACK, clearColor, duration);
		progress = 0;
		if (!startOriginal)
			swapColors();
	}

	@Override
	public final void renderFade(SpriteBatch spriteBatch, float delta,
	                             int x, int y, int w, int h) {
		// Before the swap, drawing stops once progress reaches 1, so the screen stays clear. After
		// the swap it draws every frame, keeping the screen covered.
		if ((progress < 1 && original) || !original)
			super.renderFade(spriteBatch, delta, x, y, w, h);
	}

	public final void swapColors() {
		if (original) {
			// Swap start and end colors
			Color tmpColor = start;
			start = end;
			end = tmpColor;
			original = false;
		}
		// The reset also runs when the colors are already swapped, so a later call restarts the
		// fade to black without swapping back.
		progress = 0; // Reset AFTER swapping
	}

	public final boolean isSwapped() {
		if (original)
			return false;
		else
			return true;
	}
}
