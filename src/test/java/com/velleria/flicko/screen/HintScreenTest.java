/*
 * Checks which of levels 1 to 12 show a hint once the French texts are loaded. Each level is tried
 * with a before-screen and an after-screen, every hint found is recorded as a label, and the whole
 * list is compared at once.
 */
package com.velleria.flicko.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.velleria.flicko.storage.Assets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class HintScreenTest {

	@Test
	void aHintIsShownBeforeOrAfterALevelWhereTheTextsHoldOneForIt() {
		Gdx.files = new Lwjgl3Files();
		Assets.setTextFile("french");
		HintScreen before = new HintScreen(true, null), after = new HintScreen(false, null);
		List<String> shown = new ArrayList<String>();
		for (int level = 1; level <= 12; level++) {
			before.setLevelIndex(level);
			after.setLevelIndex(level);
			if (before.hasHint()) shown.add("before " + level);
			if (after.hasHint()) shown.add("after " + level);
		}
		// Only four of the 24 checks find a hint.
		assertEquals("[before 1, before 2, after 11, before 12]", shown.toString());
	}
}
