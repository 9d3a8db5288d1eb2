/*
 * Saves a Preferences store to a temporary data directory and reads it back with
 * Assets.loadPreferences, including nested objects, and checks that a missing or damaged file
 * loads as an empty store.
 */
package com.velleria.lib.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.lib.assets.Assets;
import com.velleria.lib.app.TemporaryStorage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesTest {
	@TempDir
	static Path home;

	@BeforeAll
	static void startApplication() {
		// The data directory is set once, before any test, to a folder under the JUnit temporary
		// directory.
		TemporaryStorage.at(home.resolve("test-data"));
	}

	@Test
	void valuesSavedInTheDataDirectoryAreReadBackByANewInstance() {
		HighScores scores = new HighScores();
		scores.submit("ann", 30);
		Preferences saved = new Preferences("settings");
		saved.putObject("name", "ann");
		saved.putInt("level", 3);
		saved.putObject("sound", true);
		saved.putObject("scores", scores);
		saved.flush();
		// The flush writes a file named after the store inside the data directory.
		assertTrue(Files.exists(home.resolve("test-data/settings")));

		Preferences loaded = Assets.loadPreferences("settings");
		assertEquals("ann", loaded.getString("name"));
		assertEquals(3, loaded.getInt("level"));
		assertTrue(loaded.getBoolean("sound"));
		assertEquals("[ann=30]", ((HighScores) loaded.getObject("scores")).getEntries().toString());

		// a loaded, unchanged store kept inside another is saved whole
		Preferences outer = new Preferences("outer");
		// The loaded store is nested unchanged inside another and must come back with its values.
		outer.putObject("settings", loaded);
		outer.flush();
		assertEquals(3, ((Preferences) Assets.loadPreferences("outer").getObject("settings")).getInt("level"));
	}

	@Test
	void aMissingOrDamagedFileLoadsEmpty() throws Exception {
		assertTrue(Assets.loadPreferences("missing").isEmpty());
		// The directory is created here because the test order is not fixed, and the other test
		// may not have made it yet.
		Files.createDirectories(home.resolve("test-data"));
		Files.write(home.resolve("test-data/damaged"), new byte[] { 0, 99, 1 });
		assertTrue(Assets.loadPreferences("damaged").isEmpty());
	}
}
