package com.velleria.lib.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import org.junit.jupiter.api.Test;

class TextBundleTest {
	@Test
	void picksTheLanguageFileAndFallsBackToTheBaseFile() {
		Gdx.files = new HeadlessFiles();
		TextBundle bundle = new TextBundle("bundle/", "german");
		CharSequence play = new LocalizedText("play");
		assertEquals("Spielen", play.toString());
		// There is no English file, so the base file answers.
		bundle.setLanguage("english");
		assertEquals("Play", play.toString());
		assertEquals("UNDEF", bundle.getText("missing"));
	}
}
