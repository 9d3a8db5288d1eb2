/*
 * Tests text lookup from bundle files read through libGDX's headless file handles. A language file
 * answers when present, the base file answers otherwise, and a key or folder with no text gives
 * UNDEF. Item names are also resolved from a body's name.
 */
package com.velleria.lib.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Body;
import org.junit.jupiter.api.Test;

class TextBundleTest {
	@Test
	void picksTheLanguageFileAndFallsBackToTheBaseFile() {
		// Gdx.files is null without a running application, so each test installs headless file
		// handles before building a bundle.
		Gdx.files = new HeadlessFiles();
		TextBundle bundle = new TextBundle("bundle/", "german");
		CharSequence play = new LocalizedText("play");
		assertEquals("Spielen", play.toString());
		// There is no English file, so the base file answers.
		bundle.setLanguage("english");
		// The same LocalizedText now gives the base-file text, so its string follows the bundle's
		// current language rather than being fixed when it was created.
		assertEquals("Play", play.toString());
		assertEquals("UNDEF", bundle.getText("missing"));
	}

	@Test
	void aBodyNameFindsItsItemByItsNumber() {
		Gdx.files = new HeadlessFiles();
		new TextBundle("bundle/", "german");
		TextResolver items = new TextResolver("item");
		assertEquals("Ball", items.resolve(Body.create((short) 0, "ball.2", (short) 0, null, new Vector3(), new Vector3(),
			new Vector3(), (short) -1, (short) 0, (short) 0, new short[0])).toString());
		// The number in the name matters: ball.3 is not found although ball.2 resolves.
		assertFalse(items.lookup("ball.3"));
	}

	@Test
	void withoutAnyFileEveryTextIsUndefined() {
		Gdx.files = new HeadlessFiles();
		new TextBundle("nowhere/", "german");
		assertEquals("UNDEF", new LocalizedText("play").toString());
	}
}
