package com.velleria.lib.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test helper: a running application whose data directory is a temporary folder.
 */
public final class TemporaryStorage {
	public static void at(Path folder) {
		Gdx.files = new HeadlessFiles();
		at(folder, new Game() {
			public Director createDirector() {
				return new Director();
			}

			public boolean isReady() {
				return true;
			}
		});
	}

	/** The given game's application keeps its settings files in the folder. */
	public static void at(Path folder, Game game) {
		// External files live under the user's home; the data directory leads from there to the
		// temporary folder.
		final String data = Paths.get(System.getProperty("user.home")).relativize(folder) + "/";
		new BaseApplication("test", game) {
			public String getDataDirectory() {
				return data;
			}

			public void onExit() {
			}
		};
	}
}
