/*
 * Game starts a LibGDX application. Its constructor takes the director from createDirector and
 * publishes itself through static fields. create() fills the static globals (platform, clock,
 * screen size, shader choice) before handing control to director.create(). The render, resize,
 * pause, resume and dispose calls go on to the director; while paused, render does nothing, and
 * otherwise the global clock is advanced first. The AppListener methods go to the listener given
 * to setListener, so that call must come first.
 */
package com.velleria.lib.app;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.FrameClock;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.opengl.shader.Shader;

/**
 * LibGDX application that delegates its life-cycle to a {@link Director}
 * and its application events to an {@link AppListener}.
 */
public abstract class Game implements ApplicationListener, AppListener {

	/*  -------------------------------------------------------------------
	 * 		ATTRIBUTES
	 *  ------------------------------------------------------------------- */	
	
	public static Game instance;
	public static int width;
	public static int height;
	
	public static FrameClock clock;
	public static boolean useShaders;
	public static boolean useFixedFunction;
	public static Shader shader;
	public static boolean debugMode;
	/** The running application, whose data directory holds the settings files */
	public static BaseApplication storage;
	
	private final Director director;
	private static boolean android;
	
	/** Manager to which events are reported */
	private AppListener listener;
	private boolean paused;
	
	
	/*  -------------------------------------------------------------------
	 * 		Constructor	
	 *  ------------------------------------------------------------------- */	
	
	public Game() {
		// Runs inside the constructor, so a subclass override executes before that subclass's own
		// field initializers have run.
		director = createDirector();
		
		Director.game = this;
		instance = this;
	}
	
	public abstract Director createDirector();
	public abstract boolean isReady();

	/** Whether the debug drawing is on; read once in create() */
	public boolean isDebug() {
		return false;
	}

	/** Whether the game asks for GL 2.0; without it the fixed-function path is taken */
	public boolean requiresGL20() {
		return false;
	}
	
	
	/*  -------------------------------------------------------------------
	 * 		ApplicationListener implementation
	 *  ------------------------------------------------------------------- */	
	
	@Override
	public void create() {
		// Until create() runs, android keeps its default false, so isAndroid() reports false
		// before then.
		android = Gdx.app.getType().equals(ApplicationType.Android);
		debugMode = isDebug();
		clock = new FrameClock();
		
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();

		Gdx.graphics.setVSync(true);
		// init must come first, because the next lines copy its useShaders and shader results.
		GraphicsContext.init();
		useShaders = GraphicsContext.useShaders;
		useFixedFunction = !GraphicsContext.useShaders;
		
		shader = GraphicsContext.shader;
		// Called last so that Director and SceneApp.create already find Game.width, Game.height,
		// Game.clock and the shader set.
		director.create();
	}

	@Override
	public void render() {
		if (paused) return;
		// The clock advances before director.render, so Director.render reads this frame's
		// Game.clock.delta.
		clock.advance(Gdx.graphics.getRawDeltaTime());
		director.render();
	}

	@Override
	public void resize(int width, int height) {
		// These assign the static fields, which Director.showScreen reads when it sizes the next
		// screen.
		this.width = width;
		this.height = height;
		director.resize(width, height);
	}

	@Override
	public void pause() {
		paused = true;
		clock.pause();
		director.pause();
	}

	@Override
	public void resume() {
		paused = false;
		clock.resume();
		director.resume();
	}
	
	@Override
	public void dispose() {
		director.dispose();
		clock.dispose();
		Assets.disposeAll();
		GraphicsContext.dispose();
	}
	
	
	/*  -------------------------------------------------------------------
	 * 		AppListener implementation
	 *  ------------------------------------------------------------------- */	
	
	final void setListener(AppListener listener) {
		// BaseApplication's constructor calls this; the delegating methods below need listener to
		// be non-null.
		this.listener = listener;
		listener.getIds();
	}
	
	/** Whether the application runs on Android */
	public static boolean isAndroid () {
		return android;
	}
	
	@Override
	public final void onShow() {
		listener.onShow();
	}
	
	@Override
	public final void onHide() {
		listener.onHide();
	}
	
	@Override
	public final void setActive(boolean active) {
		listener.setActive(active);		
	}
	
	@Override
	public final DeviceIds getIds() {
		return listener.getIds();
	}
	
	@Override
	public final String getTitle() {
		return listener.getTitle();
	}
	
	@Override
	public final void update() {
		listener.update();
	}
}
