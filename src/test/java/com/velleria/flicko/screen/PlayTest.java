package com.velleria.flicko.screen;

import static com.velleria.flicko.screen.WindowInput.click;
import static com.velleria.flicko.screen.WindowInput.field;
import static com.velleria.flicko.screen.WindowInput.key;
import static com.velleria.flicko.screen.WindowInput.newGame;
import static com.velleria.flicko.screen.WindowInput.onRender;
import static com.velleria.flicko.screen.WindowInput.text;
import static com.velleria.flicko.screen.WindowInput.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velleria.flicko.app.DesktopApp;
import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.NoteSwitch;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Switch;
import com.velleria.flicko.entity.Walker;
import com.velleria.flicko.ui.AnimatedImage;
import com.velleria.flicko.ui.GameHud;
import com.velleria.flicko.ui.TimerBar;
import com.velleria.flicko.storage.GameData;
import com.velleria.java.tool.bgotool.ClasspathLevel;
import com.velleria.java.tool.bgotool.main.BGOTool;
import com.velleria.lib.app.Director;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Registry;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.timer.TimerPool;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
	private static MainMenuScreen menu;
	private static GameMenuScreen gameMenu;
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

		DesktopApp app = newGame(home);
		Gdx.files = new Lwjgl3Files();
		GameData settings = new GameData();
		settings.setTopLevel(10);
		settings.dispose();
		game = Assets.currentGame;
		menu = (MainMenuScreen) field(MainGame.class, "menuState").get(game);
		gameMenu = (GameMenuScreen) field(MainGame.class, "gameMenuState").get(game);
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
		final GameScreen level = startNewGame();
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
	void aBallLostIntoTheKillSensorCostsALifeAndGoesBackOnThePad() throws Exception {
		final GameScreen level = onRender(() -> play.getCurrentState());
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
		waitFor(() -> shown().equals("GameMenuScreen") && gameMenu.ui.isShowing("main"), 5000);
		assertTrue(onRender(() -> game.getGameData().isPaused()));
		// Its sound option switches the sound at once.
		click(gameMenu.ui, "options");
		waitFor(() -> gameMenu.ui.isShowing("options"), 5000);
		final boolean sound = onRender(() -> com.velleria.flicko.storage.Assets.isSoundEnabled());
		for (boolean on : new boolean[] { !sound, sound }) {
			click(gameMenu.ui, "sound");
			assertEquals(on, onRender(() -> com.velleria.flicko.storage.Assets.isSoundEnabled()));
		}
		onRender(() -> {
			gameMenu.ui.showScreen("main");
			return null;
		});
		waitFor(() -> gameMenu.ui.isShowing("main"), 5000);
		click(gameMenu.ui, "resume");
		waitFor(() -> game.isCurrent(play), 5000);
		assertSame(level, onRender(() -> play.getCurrentState()));
		assertEquals(before, onRender(() -> state(level)));

		quitToMenu();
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
		// At 110 seconds the time bar's halo starts pulsing: shown for half a second, then fading.
		final GameHud hud = onRender(() -> (GameHud) field(GameScreen.class, "hud").get(level));
		final TimerBar bar = (TimerBar) field(GameHud.class, "timerBar").get(hud);
		final Actor halo = (Actor) field(AnimatedImage.class, "image").get(field(TimerBar.class, "pulse").get(bar));
		assertEquals(0.5f, onRender(() -> {
			bar.timerFired(null);
			hud.render(0.5f);
			hud.render(0.25f);
			return halo.color.a;
		}), 0.001f);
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

	@Test
	@Order(7)
	void theCrazyBoomAsteroidEnergizerMusicAndDisappearingCellsActWhenTheBallHitsThem() throws Exception {
		final GameScreen level = startLevel(2);
		final Body crazy = onRender(() -> Registry.findBody("cell.crazy"));
		// The crazy cell spins where it is drawn, and its hit sends the ball in a new direction.
		final String turned = onRender(() -> crazy.transform.worldMatrix.toString());
		Thread.sleep(200);
		assertNotEquals(turned, onRender(() -> crazy.transform.worldMatrix.toString()));
		Vector3 sent = onRender(() -> {
			level.ball.velocity.set(0, 0, -1);
			contact(level, crazy);
			return level.ball.velocity.cpy();
		});
		assertEquals(1, sent.len(), 0.001f);
		assertNotEquals(new Vector3(0, 0, -1), sent);
		// The boom cell breaks the cell beside it, not the hard cell 5 away.
		int score = onRender(() -> level.profile.getScore());
		onRender(() -> contact(level, Registry.findBody("cell.boom")));
		assertEquals("[false, true, " + (score + 20) + "]", onRender(() -> "[" + Registry.findBody("cell.near").enabled + ", "
			+ Registry.findBody("cell.hard").enabled + ", " + level.profile.getScore() + "]"));
		// The asteroid's pieces drift away from it.
		final Body asteroid = onRender(() -> Registry.findBody("cell.asteroid"));
		onRender(() -> contact(level, asteroid));
		Thread.sleep(300);
		assertEquals("[true, true]", onRender(() -> {
			List<?> pieces = pieces(asteroid);
			return "[" + (((Body) pieces.get(0)).position.dst(asteroid.position) > 0.5f) + ", "
				+ (((Body) pieces.get(1)).position.dst(asteroid.position) > 0.5f) + "]";
		}));
		// The energizer speeds the ball up to 16; the music cell plays a note a step higher.
		assertEquals("[16.0, -6.0]", onRender(() -> {
			contact(level, Registry.findBody("energizer.1"));
			Body music = Registry.findBody("cell.music.do");
			contact(level, music);
			return "[" + field(Walker.class, "speed").get(level.ball) + ", " + field(music.getClass(), "pitch").get(music) + "]";
		}));
		// The disappearing cell, once its visible, blinking and hidden times are over, comes back
		// in the room, not behind the pad, and is drawn there.
		final Element blink = onRender(() -> (Element) Registry.findBody("cell.blink"));
		final Vector3 was = onRender(() -> {
			for (int i = 0; i < 3; i++) ((com.velleria.lib.timer.TimerListener) blink).timerFired(null);
			return blink.position.cpy();
		});
		assertNotEquals(new Vector3(1.5f, 2, -8.5f), was);
		assertTrue(Math.abs(was.x) <= 6 && Math.abs(was.y) <= 4 && was.z <= level.pad.position.z, was.toString());
		Thread.sleep(100);
		assertEquals(was, onRender(() -> blink.transform.worldMatrix.getTranslation(new Vector3())));
		quitToMenu();
	}

	@Test
	@Order(8)
	void eachCellKindTakesItsHitsAndScoresItsPointsAndTheAsteroidGoesInSixPieces() throws Exception {
		final GameScreen level = startLevel(2);
		// hits until the cell breaks / points scored by all its hits
		assertEquals("[cell.near 1/10, cell.hard 3/10, cell.blink 1/10, cell.shoot 1/10, cell.crazy 1/10, "
			+ "cell.music.do 100/10, block.1 -/0, energizer.1 -/0]", onRender(() -> {
				List<String> kinds = new ArrayList<String>();
				for (String name : new String[] { "cell.near", "cell.hard", "cell.blink", "cell.shoot", "cell.crazy", "cell.music.do",
					"block.1", "energizer.1" }) {
					Body cell = Registry.findBody(name);
					int score = level.profile.getScore(), hits = 0;
					while (cell.enabled && hits < 200) {
						contact(level, cell);
						hits++;
					}
					kinds.add(name + " " + (cell.enabled ? "-" : "" + hits) + "/" + (level.profile.getScore() - score));
				}
				return kinds.toString();
			}));
		// The asteroid's own hit scores nothing; its two pieces each break into two, which break
		// without pieces: six pieces of 10 points. It goes once the last piece has gone.
		assertEquals("[6, 60, false]", onRender(() -> {
			Body asteroid = Registry.findBody("cell.asteroid");
			int score = level.profile.getScore(), pieces = 0;
			contact(level, asteroid);
			while (!pieces(asteroid).isEmpty()) {
				contact(level, (Body) pieces(asteroid).get(0));
				pieces++;
			}
			return "[" + pieces + ", " + (level.profile.getScore() - score) + ", " + asteroid.enabled + "]";
		}));
		quitToMenu();
	}

	@Test
	@Order(9)
	void aSwitchTogglesWhenHitAndOnLevel7TheLitSwitchTurnsOffAndAnUnlitOneReshuffles() throws Exception {
		final GameScreen level = startLevel(2);
		// With a limit of two changes, the third hit finds it locked.
		assertEquals("[true, false, true, true]", onRender(() -> {
			Switch click = (Switch) Registry.findBody("click.1");
			click.setHitLimit(2);
			boolean on = click.isOn();
			contact(level, click);
			boolean off = click.isOn();
			contact(level, click);
			boolean again = click.isOn();
			contact(level, click);
			return "[" + on + ", " + off + ", " + again + ", " + click.isOn() + "]";
		}));
		quitToMenu();

		final GameScreen shuffle = startLevel(7);
		assertEquals("ShuffleController", shown());
		// One switch is lit, with the level's light on it.
		final NoteSwitch lit = onRender(() -> litSwitch());
		assertEquals(onRender(() -> Assets.getLightLevel7().position.toString()), lit.position.toString());
		onRender(() -> contact(shuffle, lit));
		assertEquals(null, onRender(() -> litSwitch()));
		onRender(() -> contact(shuffle, Assets.getNoteSwitches()[0]));
		final NoteSwitch relit = onRender(() -> litSwitch());
		assertEquals(onRender(() -> Assets.getLightLevel7().position.toString()), relit.position.toString());
		quitToMenu();
	}

	@Test
	@Order(10)
	void theShootingCellFiresAShotThatHidesThePadWhichComesBackWithTheBall() throws Exception {
		final GameScreen level = startLevel(2);
		final Body shot = onRender(() -> Registry.findBody("shoot.1"));
		final Field drawing = field(Paddle.class, "drawing");
		// Within a second a shot leaves the shooting cell toward the pad.
		waitFor(() -> shot.enabled, 3000);
		final float z = onRender(() -> shot.position.z);
		Thread.sleep(100);
		assertTrue(onRender(() -> shot.position.z) > z);
		// A shot that goes past the room, more than 30 away, is released, with its glow.
		onRender(() -> shot.position.z = 31);
		Thread.sleep(100);
		assertEquals("[false, false]", onRender(() -> "[" + shot.enabled + ", " + Registry.findEmitter("shoot.emitter").enabled + "]"));
		// The next one reaches the pad, which is hidden and is back a second later; the ball,
		// launched meanwhile, is back on it.
		waitFor(() -> !(Boolean) drawing.get(level.pad), 5000);
		assertFalse(onRender(() -> shot.enabled));
		onRender(() -> {
			level.sendKey((short) 110);
			return null;
		});
		waitFor(() -> (Boolean) drawing.get(level.pad), 3000);
		Thread.sleep(500);
		assertEquals(onRender(() -> level.pad.position.cpy().add(0, 0, -1)), onRender(() -> level.ball.position.cpy()));
		// The effect list holds as many effects as it is made for, each for its own time, and takes
		// an expired effect's slot again.
		assertEquals("[false, true]", onRender(() -> {
			EffectList effects = new EffectList(22);
			for (int i = 0; i < 21; i++) effects.add(effect(), 1f);
			effects.add(effect(), 3f);
			boolean first = effects.update(2f);
			effects.add(effect(), 1f);
			return "[" + first + ", " + effects.update(2f) + "]";
		}));
		quitToMenu();
	}

	@Test
	@Order(11)
	void levels3To6RunTheirOwnScreensAndAPassedLevelEndsWithTheGlideAndTheFade() throws Exception {
		// Level 3: the red light is on the ball and the blue one on the pad.
		final GameScreen colors = startLevel(3);
		assertEquals("ColorCellScreen", shown());
		assertEquals("[true, true]", onRender(() -> "[" + Assets.getLightLevel3Red().position.equals(colors.ball.position) + ", "
			+ Assets.getLightLevel3Blue().position.equals(colors.pad.position) + "]"));
		// Breaking the last cell: the pad glides toward its end point and the camera toward its
		// own while the screen fades, and level 4 comes after.
		final Vector3 camera = onRender(() -> Assets.getCamera().position.cpy());
		onRender(() -> contact(colors, Registry.findBody("cell.wall")));
		Thread.sleep(1500);
		assertEquals("ColorCellScreen", onRender(() -> shown()));
		assertTrue(onRender(() -> colors.pad.position.y) < -0.2f);
		assertTrue(onRender(() -> Assets.getCamera().position.dst(camera)) > 0.2f);
		waitFor(() -> shown().equals("TargetGameScreen"), 5000);
		assertTrue(colors.isExiting());

		// Level 4: the light is on the target, whose break passes the level.
		final GameScreen target = onRender(() -> play.getCurrentState());
		assertEquals(onRender(() -> Assets.getCellLevel4().position.toString()), onRender(() -> Assets.getLightLevel4().position.toString()));
		onRender(() -> contact(target, Assets.getCellLevel4()));
		waitFor(() -> shown().equals("SunGameScreen"), 8000);

		// Level 5: the sun turns.
		final float sun = onRender(() -> Assets.getSun().rotation.x);
		Thread.sleep(300);
		assertTrue(onRender(() -> Assets.getSun().rotation.x) > sun);
		quitToMenu();

		// Level 6: the shield rings turn opposite ways; the core passes the level.
		final GameScreen shield = startLevel(6);
		assertEquals("ShieldGameScreen", shown());
		final Vector3 outer = onRender(() -> Registry.findBody("cell.shield.outer.0").rotation.cpy());
		final Vector3 inner = onRender(() -> Registry.findBody("cell.shield.inner.0").rotation.cpy());
		Thread.sleep(200);
		assertTrue(onRender(() -> Registry.findBody("cell.shield.outer.0").rotation.y) > outer.y);
		assertTrue(onRender(() -> Registry.findBody("cell.shield.inner.0").rotation.y) < inner.y);
		onRender(() -> contact(shield, Assets.getCellCore()));
		waitFor(() -> shown().equals("ShuffleController"), 8000);
		assertTrue(shield.isExiting());
		quitToMenu();
	}

	@Test
	@Order(12)
	void theAimButtonTurnsTheAimWithinSixtyDegreesAndTheBallIsLaunchedAlongIt() throws Exception {
		final GameScreen level = startNewGame();
		final Actor aim = onRender(() -> (Actor) field(GameHud.class, "rightButton").get(field(GameScreen.class, "hud").get(level)));
		final int x = (int) (aim.x + aim.width / 2), y = (int) (Gdx.graphics.getHeight() - aim.y - aim.height / 2);
		onRender(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
		// Dragged, the aim turns, with markers, onto the side wall, and stops short of 60 degrees
		// from straight ahead.
		for (int i = 1; i <= 40; i++) {
			final int step = i;
			onRender(() -> Gdx.input.getInputProcessor().touchDragged(x - 5 * step, y, 0));
			Thread.sleep(20);
		}
		Thread.sleep(500);
		onRender(() -> Gdx.input.getInputProcessor().touchUp(x - 200, y, 0, 0));
		final Vector3 aimed = onRender(() -> level.pad.getAim().cpy());
		assertTrue(onRender(() -> level.pad.isMoving()));
		assertTrue(aimed.z < -0.5f && aimed.z > -0.55f && Math.abs(aimed.x) > 0.8f, aimed.toString());
		assertEquals(6, Math.abs(onRender(() -> ((Vector3) field(Paddle.class, "targetPos").get(level.pad)).x)), 0.01f);
		// Launched, the ball goes along the aim.
		assertEquals(aimed.toString(), onRender(() -> {
			level.sendKey((short) 110);
			return level.ball.velocity.cpy().nor().toString();
		}));
		quitToMenu();
	}

	/*
	 * The running program
	 */

	/** A new game whose first level is n: the level is set while the hint before level 1 shows */
	private static GameScreen startLevel(final int n) throws Exception {
		waitFor(() -> game.isCurrent(menu) && menu.ui.isShowing("main"), 15000);
		click(menu.ui, "new");
		waitFor(() -> shown().equals("HintScreen"), 5000);
		onRender(() -> {
			game.getGameData().setLevel(n);
			return null;
		});
		skipHint();
		return onRender(() -> play.getCurrentState());
	}

	/** BACK, then the in-game menu's quit */
	private static void quitToMenu() throws Exception {
		key(Keys.B);
		waitFor(() -> shown().equals("GameMenuScreen") && gameMenu.ui.isShowing("main"), 5000);
		click(gameMenu.ui, "quit");
		waitFor(() -> game.isCurrent(menu) && menu.ui.isShowing("main"), 5000);
	}

	private static List<?> pieces(Body asteroid) throws Exception {
		List<Object> pieces = new ArrayList<Object>();
		for (Object piece : (Iterable<?>) field(asteroid.getClass(), "pieces").get(asteroid)) pieces.add(piece);
		return pieces;
	}

	private static Element effect() {
		return new Element((short) 0, "effect", (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1), (short) 0, (short) 0,
			(short) 0, new short[0]);
	}

	private static NoteSwitch litSwitch() {
		NoteSwitch lit = null;
		for (NoteSwitch s : Assets.getNoteSwitches()) {
			if (s.isOn()) {
				assertEquals(null, lit);
				lit = s;
			}
		}
		return lit;
	}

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

	private static void type(final String keys) throws Exception {
		for (final char c : keys.toCharArray()) {
			onRender(() -> Gdx.input.getInputProcessor().keyTyped(c));
		}
	}
}
