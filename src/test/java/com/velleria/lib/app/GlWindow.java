package com.velleria.lib.app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs work in create() of a small window, which needs a GL context, and closes it
 * again.
 */
public final class GlWindow {
	public static <T> T run(final Callable<T> work) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<T>();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = config.height = 64;
		new LwjglApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				try {
					result.complete(work.call());
				} catch (Throwable e) {
					result.completeExceptionally(e);
				}
				Gdx.app.exit();
			}
		}, config);
		return result.get(60, TimeUnit.SECONDS);
	}
}
