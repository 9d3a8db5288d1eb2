/*
 * Checks GameData against a temporary data folder: with no options file it starts with sound and
 * vibration on, English, a five-entry score table and level 0, and writes the file straight away;
 * a later instance reads back the options and the highest level set before the first was disposed.
 */
package com.velleria.flicko.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.lib.app.TemporaryStorage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameDataTest {
	@TempDir
	Path home;

	@BeforeEach
	void useTheTemporaryFolderAsDataDirectory() {
		// The temporary folder is new for each test, so every test starts with no options file.
		TemporaryStorage.at(home);
	}

	@Test
	void aMissingOptionsFileIsSeededAndWrittenAtOnce() {
		GameData data = new GameData();
		assertTrue(data.isSound());
		assertTrue(data.isVibrate());
		assertEquals("english", data.getLanguage());
		// The seeded entries run in ascending order, from 10 up to 500.
		assertEquals("[Echo=10, Dash=50, Comet=100, Blaze=200, Ace=500]", data.getScores().getEntries().toString());
		assertTrue(Files.exists(home.resolve("flicko.options")));
		assertEquals(0, data.getTopLevel());
	}

	@Test
	void optionsAndTheReachedLevelAreKeptByTheNextInstance() {
		GameData data = new GameData();
		data.setSound(false);
		data.setVibrate(false);
		data.setLanguage("german");
		data.setTopLevel(7);
		// The reached level only rises.
		data.setTopLevel(3);
		// The next instance is built only after dispose, so it sees just what the first one left
		// in the folder.
		data.dispose();

		GameData next = new GameData();
		assertFalse(next.isSound());
		assertFalse(next.isVibrate());
		assertEquals("german", next.getLanguage());
		assertEquals(7, next.getTopLevel());
	}
}
