package com.velleria.flicko.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.velleria.flicko.app.DesktopApp;
import com.velleria.flicko.storage.GameData;
import com.velleria.java.tool.bgotool.ClasspathLevel;
import com.velleria.java.tool.bgotool.main.BGOTool;
import com.velleria.lib.app.Director;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.app.TemporaryStorage;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Registry;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.scene.ScreenManager;
import com.velleria.lib.timer.TimerPool;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The game as FlickoDesktop starts it, in a window, on twelve levels converted with BGOTool and
 * put on the classpath, where the game finds data/bgo. The settings files go to a temporary folder, where the level reached
 * is 10 at start.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {
	@TempDir
	static Path home;

	private static ClasspathLevel levels;
	private static MainGame game;
	private static MenuScreen2 menu;
	private static MainMenuScreen gameMenu;
	private static PlayState play;
	/** Keys the pad reads as held */
	private static final Set<Integer> held = ConcurrentHashMap.newKeySet();

	@BeforeAll
	static void convertLevelsAndStart() throws Exception {
		Path bgo = Files.createDirectories(home.resolve("data/bgo"));
		new LevelInput(home + "/tex").write(home + "/levels.bgo");
		BGOTool.convert(home + "/levels.bgo", bgo.toString(), "", home + "/assets.properties");
		BufferedImage white = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++) white.setRGB(i % 4, i / 4, 0xffffffff);
		ImageIO.write(white, "png", bgo.resolve("tex.png").toFile());
		levels = new ClasspathLevel(bgo);

		Gdx.app = null;
		Launcher launcher = new Launcher();
		DesktopApp app = new DesktopApp("flicko", launcher, 533, 320, true);
		TemporaryStorage.at(home, launcher);
		Gdx.files = new Lwjgl3Files();
		GameData settings = new GameData();
		settings.setTopLevel(10);
		settings.dispose();
		game = Assets.currentGame;
		menu = (MenuScreen2) field(MainGame.class, "menuState").get(game);
		gameMenu = (MainMenuScreen) field(MainGame.class, "endState").get(game);
		play = game.getPlayState();
		app.start();
		long end = System.currentTimeMillis() + 10000;
		while (Gdx.app == null) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		waitFor(() -> menu.ui != null && menu.ui.isShowing("main"), 15000);
	}

	@AfterAll
	static void quit() throws Exception {
		onRender(() -> {
			Gdx.app.exit();
			return null;
		});
		Thread.sleep(1000);
		levels.remove();
	}

	@Test
	@Order(1)
	void newShowsTheHintThenTheLevelWhereThePadMovesAndTheBallBreaksCellsForPoints() throws Exception {
		click(menu.ui, "new");
		waitFor(() -> shown().equals("HintScreen"), 5000);
		skipHint();
		final GameScreen level = onRender(() -> play.getCurrentState());
		assertEquals(1, onRender(() -> game.getGameData().getLevel()));
		assertEquals("[3, 0]", onRender(() -> "[" + level.profile.getLives() + ", " + level.profile.getScore() + "]"));

		holdKeys();
		press(Keys.DPAD_LEFT, 500);
		assertTrue(onRender(() -> level.pad.position.x) < -2f);
		assertEquals(level.pad.position.x, onRender(() -> level.ball.position.x), 0.01f);
		// A held launches the ball again when it is lost.
		held.add(Keys.A);
		waitFor(() -> level.profile.getScore() > 0, 30000);
		held.remove(Keys.A);
		// Each broken cell scores 10.
		assertEquals(10 * onRender(() -> brokenCells()), onRender(() -> level.profile.getScore()));
	}

	@Test
	@Order(2)
	void aCellScoresWhenItBreaksAndABallLostIntoTheKillSensorCostsALifeAndGoesBackOnThePad() throws Exception {
		final GameScreen level = onRender(() -> play.getCurrentState());
		// A block scores nothing and stays; a cell scores 10 on the hit that breaks it.
		final int score = onRender(() -> level.profile.getScore());
		onRender(() -> contact(level, Registry.findBody("block.1")));
		assertEquals(score, onRender(() -> level.profile.getScore()));
		assertTrue(onRender(() -> Registry.findBody("block.1").enabled));
		final Body cell = onRender(() -> {
			for (Body b : Assets.getCells()) if (b.enabled) return b;
			return null;
		});
		onRender(() -> contact(level, cell));
		assertEquals(score + 10, onRender(() -> level.profile.getScore()));
		assertFalse(cell.enabled);

		final int lives = onRender(() -> level.profile.getLives());
		press(Keys.DPAD_UP, 500);
		waitFor(() -> level.profile.getLives() == lives - 1, 30000);
		assertEquals(onRender(() -> level.pad.position.cpy().add(0, 0, -1)).toString(), onRender(() -> level.ball.position.toString()));
	}

	@Test
	@Order(3)
	void backOpensTheInGameMenuWhoseResumeReturnsToTheSameLevelAndQuitToTheMainMenu() throws Exception {
		final GameScreen level = onRender(() -> play.getCurrentState());
		final String before = onRender(() -> state(level));
		key(Keys.B);
		waitFor(() -> shown().equals("MainMenuScreen") && gameMenu.ui.isShowing("main"), 5000);
		assertTrue(onRender(() -> game.getGameData().isPaused()));
		click(gameMenu.ui, "resume");
		waitFor(() -> game.isCurrent(play), 5000);
		assertSame(level, onRender(() -> play.getCurrentState()));
		assertEquals(before, onRender(() -> state(level)));

		key(Keys.B);
		waitFor(() -> shown().equals("MainMenuScreen") && gameMenu.ui.isShowing("main"), 5000);
		click(gameMenu.ui, "quit");
		waitFor(() -> game.isCurrent(menu) && menu.ui.isShowing("main"), 5000);
	}

	@Test
	@Order(4)
	void continueStartsAfterLevel10AndPassingLevel12WinsThenTheScoreTakesTheTypedName() throws Exception {
		click(menu.ui, "continue");
		waitFor(() -> menu.ui.isShowing("levels"), 5000);
		click(menu.ui, "continue_2");
		// Level 11 has no hint before it.
		waitFor(() -> shown().equals("FixedHeightGameScreen"), 5000);
		assertEquals(11, onRender(() -> game.getGameData().getLevel()));
		launchAndWaitFor("HintScreen");
		// The level passed is stored, and the hints after 11 and before 12 follow.
		assertEquals(11, topLevel());
		skipHint();
		waitFor(() -> shown().equals("HintScreen"), 5000);
		assertEquals(12, onRender(() -> game.getGameData().getLevel()));
		skipHint();
		launchAndWaitFor("WinScreen");
		assertEquals(20, onRender(() -> game.getGameData().getScore()));

		// 20 beats the lowest score, Echo's 10.
		waitFor(() -> game.isCurrent(menu) && menu.ui.isShowing("scorehit"), 15000);
		clickPage();
		waitFor(() -> menu.ui.isShowing("name"), 5000);
		type("\b\b\b\b\b\b\n");
		waitFor(() -> menu.ui.isShowing("name"), 5000);
		type("Zed\n");
		waitFor(() -> menu.ui.isShowing("score"), 5000);
		assertEquals("[Ace : 500, Blaze : 200, Comet : 100, Dash : 50, Zed : 20]", onRender(() -> {
			List<String> lines = new ArrayList<String>();
			for (int i = 1; i <= 5; i++) lines.add(text(menu.ui.findLabel("score" + i)));
			return lines.toString();
		}));
		// Level 12 reached shows the groups after 5 and 10.
		assertEquals(12, topLevel());
		assertEquals("[true, true, false]", onRender(() -> "[" + menu.ui.findWidget("continue_1").visible + ", "
			+ menu.ui.findWidget("continue_2").visible + ", " + menu.ui.findWidget("continue_3").visible + "]"));
	}

	@Test
	@Order(5)
	void withNoLivesLeftTheLoseScreenShowsThenTheMainMenu() throws Exception {
		clickPage();
		waitFor(() -> menu.ui.isShowing("main"), 5000);
		final GameScreen level = startNewGame();
		onRender(() -> {
			for (int i = 0; i < 3; i++) level.profile.loseLife();
			return null;
		});
		waitFor(() -> shown().equals("LoseScreen"), 5000);
		assertFalse(level.isExiting());
		waitFor(() -> game.isCurrent(menu) && menu.ui.isShowing("main"), 15000);
	}

	@Test
	@Order(6)
	void whenTheTimeRunsOutTheLevelEndsFailed() throws Exception {
		final GameScreen level = startNewGame();
		Field timers = field(SceneApp.class, "timers");
		onRender(() -> {
			((TimerPool) timers.get(level)).update(119f);
			return null;
		});
		Thread.sleep(300);
		assertEquals("FixedHeightGameScreen", onRender(() -> shown()));
		onRender(() -> {
			((TimerPool) timers.get(level)).update(1f);
			return null;
		});
		waitFor(() -> shown().equals("LoseScreen"), 5000);
		assertFalse(level.isExiting());
	}

	/*
	 * The running program
	 */

	private static GameScreen startNewGame() throws Exception {
		click(menu.ui, "new");
		waitFor(() -> shown().equals("HintScreen"), 5000);
		skipHint();
		return onRender(() -> play.getCurrentState());
	}

	private static void launchAndWaitFor(final String screen) throws Exception {
		holdKeys();
		press(Keys.A, 100);
		waitFor(() -> shown().equals(screen), 30000);
	}

	/** The innermost screen shown, read on the render thread */
	private static String shown() throws Exception {
		Field current = field(Director.class, "currentScreen");
		Object screen = current.get(game);
		while (screen instanceof Director && current.get(screen) != null) screen = current.get(screen);
		return screen == null ? "" : screen.getClass().getSimpleName();
	}

	private static String state(GameScreen level) {
		return level.profile.getLevel() + " " + level.profile.getScore() + " " + level.profile.getLives() + " "
			+ level.pad.position + " " + level.ball.position;
	}

	private static int brokenCells() {
		int broken = 0;
		for (Body b : Assets.getCells()) if (!b.enabled) broken++;
		return broken;
	}

	private static Object contact(GameScreen level, Body hit) {
		Contact c = new Contact(1);
		c.body = level.ball;
		c.contacts.add(hit);
		level.onContact(c);
		return null;
	}

	private static int topLevel() {
		GameData settings = new GameData();
		int top = settings.getTopLevel();
		settings.dispose();
		return top;
	}

	/** The pad reads the keys in held; the game screen sets the input on show */
	private static void holdKeys() throws Exception {
		final Input real = Gdx.input;
		onRender(() -> {
			Entity.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class }, (p, m, args) -> {
				if (m.getName().equals("isKeyPressed")) {
					int k = (Integer) args[0];
					return k == Keys.ANY_KEY ? !held.isEmpty() : held.contains(k);
				}
				return m.invoke(real, args);
			});
			return null;
		});
	}

	private static void press(int keycode, long millis) throws Exception {
		held.add(keycode);
		Thread.sleep(millis);
		held.remove(keycode);
		Thread.sleep(50);
	}

	/** Clicks through the pages of the hint shown */
	private static void skipHint() throws Exception {
		final Object hint = onRender(() -> field(Director.class, "currentScreen").get(play));
		assertTrue(hint instanceof HintScreen);
		long end = System.currentTimeMillis() + 5000;
		while (onRender(() -> field(Director.class, "currentScreen").get(play)) == hint) {
			assertTrue(System.currentTimeMillis() < end, "hint not left");
			clickPage();
		}
	}

	/** Presses and releases the pointer on the middle of the window, through the input stack */
	private static void clickPage() throws Exception {
		onRender(() -> {
			int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
			Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
			Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
			return null;
		});
		Thread.sleep(300);
	}

	private static <T> T onRender(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!onRender(condition)) {
			assertTrue(System.currentTimeMillis() < end, "not reached in " + millis + " ms");
			Thread.sleep(50);
		}
	}

	/** Presses and releases the pointer on the middle of the widget, through the input stack */
	private static void click(final ScreenManager ui, final String widget) throws Exception {
		onRender(() -> {
			Actor a = ui.findWidget(widget);
			float x = a.width / 2, y = a.height / 2;
			for (; a != null; a = a.parent) {
				x += a.x;
				y += a.y;
			}
			int screenY = Gdx.graphics.getHeight() - (int) y;
			Gdx.input.getInputProcessor().touchDown((int) x, screenY, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) x, screenY, 0, 0);
			return null;
		});
		Thread.sleep(200);
	}

	private static void key(final int keycode) throws Exception {
		onRender(() -> Gdx.input.getInputProcessor().keyUp(keycode));
	}

	private static void type(final String keys) throws Exception {
		for (final char c : keys.toCharArray()) {
			onRender(() -> Gdx.input.getInputProcessor().keyTyped(c));
		}
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static String text(Label label) throws Exception {
		return (String) field(Label.class, "text").get(label);
	}
}
