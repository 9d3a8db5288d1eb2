package com.velleria.flicko.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.velleria.lib.app.BaseApplication;
import com.velleria.lib.app.Director;
import com.velleria.lib.app.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameDataTest {
	@TempDir
	Path home;

	@BeforeEach
	void useTheTemporaryFolderAsDataDirectory() {
		Gdx.files = new HeadlessFiles();
		// External files live under the user's home; the data directory leads from there to the
		// temporary folder.
		final String data = Paths.get(Gdx.files.getExternalStoragePath()).relativize(home) + "/";
		Game game = new Game() {
			public Director createDirector() {
				return new Director();
			}

			public boolean isReady() {
				return true;
			}
		};
		new BaseApplication("test", game) {
			public String getDataDirectory() {
				return data;
			}

			public void onExit() {
			}
		};
	}

	@Test
	void aMissingOptionsFileIsSeededAndWrittenAtOnce() {
		GameData data = new GameData();
		assertTrue(data.isSound());
		assertTrue(data.isVibrate());
		assertEquals("english", data.getLanguage());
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
		data.dispose();

		GameData next = new GameData();
		assertFalse(next.isSound());
		assertFalse(next.isVibrate());
		assertEquals("german", next.getLanguage());
		assertEquals(7, next.getTopLevel());
	}
}
