/*
 * Checks that ColorFade and the ColorCycle of the io package both sit halfway between black and
 * white after half of their duration.
 */
package com.velleria.lib.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import org.junit.jupiter.api.Test;

class ColorFadeTest {
	@Test
	void aFadeTakesTheDurationItIsGiven() {
		ColorFade fade = new ColorFade(4, Color.BLACK, Color.WHITE);
		// 2 of 4 is half the duration: each channel goes 0 + (1 − 0) × 0.5 = 0.5, and alpha stays
		// 1.
		fade.advance(2);
		assertEquals(new Color(0.5f, 0.5f, 0.5f, 1), fade.getColor());
		// the cycling fade of the io package too
		com.velleria.lib.io.ColorCycle cycle = new com.velleria.lib.io.ColorCycle(4, Color.BLACK, Color.WHITE);
		cycle.update(2);
		assertEquals(new Color(0.5f, 0.5f, 0.5f, 1), cycle.getColor());
	}
}
