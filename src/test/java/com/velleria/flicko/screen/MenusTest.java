/*
 * Drives the desktop game in a real window through three ordered tests that share static state.
 * The first starts on an empty settings folder and records the startup pages. The second switches
 * options and language and then exits. The third stores a reached level, restarts and checks that
 * the earlier settings were kept. start() builds the app, reads the game's main menu screen by
 * reflection and waits for the window thread, while waitFor and shownPage poll the menu UI on the
 * render thread.
 */
package com.velleria.flicko.screen;

import static com.velleria.flicko.screen.WindowInput.click;
import static com.velleria.flicko.screen.WindowInput.field;
import static com.velleria.flicko.screen.WindowInput.key;
import static com.velleria.flicko.screen.WindowInput.newGame;
import static com.velleria.flicko.screen.WindowInput.onRender;
import static com.velleria.flicko.screen.WindowInput.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.velleria.flicko.app.DesktopApp;
import com.velleria.flicko.storage.GameData;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The game as FlickoDesktop starts it, in a window: DesktopApp with the Launcher, whose settings
 * files go to a temporary folder. Two runs: the first on no settings, the second after a restart.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenusTest {
	/**
	 * Static, so all three tests share one temporary folder; the third test reads back the
	 * settings the second one saved there.
	 */
	@TempDir
	static Path home;

	private static MainGame game;
	private static MainMenuScreen menu;
	/**
	 * The LwjglApplication thread, joined after exit to show that the program ended.
	 */
	private static Thread window;

	@Test
	@Order(1)
	void startShowsLogoThenSplashThenTheMainMenuAndStaysThere() throws Exception {
		start();
		List<String> pages = new ArrayList<String>();
		// Polls for up to 15 seconds, adding each page the first time it is seen, until the main
		// page appears.
		long end = System.currentTimeMillis() + 15000;
		while (!pages.contains("main") && System.currentTimeMillis() < end) {
			String page = onRender(() -> shownPage());
			if (page != null && !pages.contains(page)) pages.add(page);
			Thread.sleep(50);
		}
		assertEquals(List.of("logo", "splash", "main"), pages);
		// Waiting 1.5 seconds and then checking again shows the menu stays on the main page rather
		// than moving on.
		Thread.sleep(1500);
		assertTrue(onRender(() -> menu.ui.isShowing("main") && game.isCurrent(menu)));
		// With no reached level stored, no continue button shows.
		assertFalse(onRender(() -> menu.ui.findWidget("continue").visible || menu.ui.findWidget("continue_1").visible));
	}

	@Test
	@Order(2)
	void optionsAndLanguageAreSwitchedAndExitEndsTheProgram() throws Exception {
		click(menu.ui, "options");
		waitFor("options");
		click(menu.ui, "sound");
		click(menu.ui, "vibrate");
		assertFalse(onRender(() -> menu.ui.findWidget("sound").isChecked() || menu.ui.findWidget("vibrate").isChecked()));
		click(menu.ui, "languages");
		waitFor("language");
		click(menu.ui, "french");
		// BACK returns a page, whose captions are now French.
		key(Input.Keys.BACK);
		waitFor("options");
		assertEquals("LANGUE", onRender(() -> menu.ui.findWidget("languages").getText()));
		click(menu.ui, "languages");
		waitFor("language");
		click(menu.ui, "german");
		assertFalse(onRender(() -> menu.ui.findWidget("french").isChecked()));
		key(Input.Keys.B);
		waitFor("options");
		key(Input.Keys.B);
		waitFor("main");
		assertEquals("NEUES SPIEL", onRender(() -> menu.ui.findWidget("new").getText()));
		click(menu.ui, "exit");
		// Exit must end the window thread within 10 seconds.
		window.join(10000);
		assertFalse(window.isAlive());
	}

	@Test
	@Order(3)
	void afterARestartTheSettingsAreKeptTheScoresListedAndEscEndsTheProgram() throws Exception {
		// Written through GameData before start, so the restarted game reads level 12 as reached.
		GameData data = new GameData();
		data.setTopLevel(12);
		data.dispose();
		start();
		waitFor("main");
		assertEquals("NEUES SPIEL", onRender(() -> menu.ui.findWidget("new").getText()));
		assertTrue(onRender(() -> menu.ui.findWidget("german").isChecked() && !menu.ui.findWidget("english").isChecked()));
		assertFalse(onRender(() -> menu.ui.findWidget("sound").isChecked() || menu.ui.findWidget("vibrate").isChecked()));
		// Level 12 unlocks the groups of levels 5 and 10.
		assertEquals("[true, true, true, false, false, false]", onRender(() -> {
			List<Boolean> shown = new ArrayList<Boolean>();
			shown.add(menu.ui.findWidget("continue").visible);
			for (int i = 1; i <= 5; i++) shown.add(menu.ui.findWidget("continue_" + i).visible);
			return shown.toString();
		}));

		click(menu.ui, "scores");
		waitFor("score");
		assertEquals("[Ace : 500, Blaze : 200, Comet : 100, Dash : 50, Echo : 10]", onRender(() -> {
			List<String> lines = new ArrayList<String>();
			for (int i = 1; i <= 5; i++) lines.add(text(menu.ui.findLabel("score" + i)));
			return lines.toString();
		}));
		key(Input.Keys.B);
		waitFor("main");
		click(menu.ui, "about");
		waitFor("about");
		key(Input.Keys.B);
		waitFor("main");

		key(Input.Keys.ESCAPE);
		window.join(10000);
		assertFalse(window.isAlive());
	}

	/*
	 * The running program
	 */

	private void start() throws Exception {
		DesktopApp app = newGame(home);
		game = Assets.currentGame;
		menu = (MainMenuScreen) field(MainGame.class, "menuState").get(game);
		app.start();
		long end = System.currentTimeMillis() + 10000;
		// Loops until both the window thread and Gdx.app are seen, failing the test after 10
		// seconds.
		while (window == null || Gdx.app == null) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().equals("LwjglApplication") && t.isAlive()) window = t;
			}
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private String shownPage() {
		// Returns null before the UI exists or while none of the three pages shows, so the first
		// test skips such frames.
		if (menu.ui == null) return null;
		for (String page : new String[] { "logo", "splash", "main" }) {
			if (menu.ui.isShowing(page)) return page;
		}
		return null;
	}

	private void waitFor(final String page) throws Exception {
		// Tests menu.ui for null first because the UI may not be built yet right after a start.
		WindowInput.waitFor(() -> menu.ui != null && menu.ui.isShowing(page), 10000);
	}
}
