/*
 * Checks timings of colour actions: a black-to-white fade, a three-colour sequence, and the
 * fade-out of the private image inside an AnimatedImage, which is read through reflection.
 */
package com.velleria.flicko.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velleria.flicko.screen.ColorFade;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class ColorFadeActionTest {
	@Test
	void aFadeReachesItsEndColourAfterItsDuration() {
		Actor halo = new Actor("halo");
		halo.action(ColorFadeAction.create(Color.BLACK, Color.WHITE, 2f));
		halo.act(1f);
		// One second into a two-second fade gives 0.5 on each colour channel; alpha stays 1
		// because both end colours are opaque.
		assertEquals(new Color(0.5f, 0.5f, 0.5f, 1f), halo.color);
		halo.act(1f);
		assertEquals(Color.WHITE, halo.color);
	}

	@Test
	void aColourSequenceAndAnImagesFadeInAndOutTakeTheirGivenDurations() throws Exception {
		Actor bar = new Actor("bar");
		bar.action(ColorFade.buildColorSequence(4f, Color.BLACK, Color.WHITE, Color.BLACK));
		// Four seconds over three colours gives two steps of two seconds, so at two seconds the
		// bar is exactly white.
		bar.act(2f);
		assertEquals(Color.WHITE, bar.color);
		// Over 4 seconds the image shows for 2, then fades out in 2.
		AnimatedImage pulse = new AnimatedImage(new TextureRegion(), 4f);
		Field image = AnimatedImage.class.getDeclaredField("image");
		image.setAccessible(true);
		pulse.start();
		((Actor) image.get(pulse)).act(2f);
		((Actor) image.get(pulse)).act(1f);
		// Three seconds in is one second into the two-second fade-out, so alpha is 1 - 1/2 = 0.5.
		assertEquals(0.5f, ((Actor) image.get(pulse)).color.a, 0.001f);
	}
}
