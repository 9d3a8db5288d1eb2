package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.velleria.flicko.app.DesktopApp;
import com.velleria.lib.app.TemporaryStorage;
import com.velleria.lib.scene.ScreenManager;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs work on the running game's window thread and sends it input there.
 */
public final class WindowInput {
	/** The game as FlickoDesktop builds it, its settings files in home; not started yet */
	static DesktopApp newGame(Path home) throws Exception {
		Gdx.app = null;
		Launcher launcher = new Launcher();
		DesktopApp app = new DesktopApp("flicko", launcher, 533, 320, true);
		TemporaryStorage.at(home, launcher);
		return app;
	}

	/** Runs the call between two frames and gives its result */
	public static <T> T onRender(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Presses and releases the pointer on the middle of the widget, through the input stack */
	static void click(final ScreenManager ui, final String widget) throws Exception {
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
		// The selection reaches the listeners on the next frames.
		Thread.sleep(200);
	}

	static void key(final int keycode) throws Exception {
		onRender(() -> Gdx.input.getInputProcessor().keyUp(keycode));
	}

	static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!onRender(condition)) {
			assertTrue(System.currentTimeMillis() < end, "not reached in " + millis + " ms");
			Thread.sleep(50);
		}
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static String text(Label label) throws Exception {
		return (String) field(Label.class, "text").get(label);
	}
}
