package com.velleria.flicko.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.jupiter.api.Test;

class ColorFadeActionTest {
	@Test
	void aFadeReachesItsEndColourAfterItsDuration() {
		Actor halo = new Actor("halo");
		halo.action(ColorFadeAction.create(Color.BLACK, Color.WHITE, 2f));
		halo.act(1f);
		assertEquals(new Color(0.5f, 0.5f, 0.5f, 1f), halo.color);
		halo.act(1f);
		assertEquals(Color.WHITE, halo.color);
	}
}
