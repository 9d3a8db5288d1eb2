package com.velleria.lib.app;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Step;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Sequencer;
import com.velleria.lib.core.Stage;
import com.velleria.lib.core.Tickable;
import com.velleria.lib.physics.PhysicsWorld;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.opengl.MatrixStack;
import com.velleria.lib.gfx.opengl.SceneRenderer;
import com.velleria.lib.input.TiltInput;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.scene.Banner;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.timer.TimerPool;

/**
 * {@link Director} of a 3D application with a camera and a stage
 * <p>
 * Includes a <strong>Physics-World</strong> for application needing it
 * <p>
 * Use to work with <em>sequential models</em>: {@link #onFinished()} is invoked
 * when the current {@link Step} is done.
 */
public abstract class SceneApp extends Director implements Tickable {
	
	public static final Vector3 ORIGIN = VectorMath.ZERO;	
	
	protected static GL20 gl;
	protected static boolean useShaders;
	protected static boolean useFixedFunction;
	
	static {
		Vector3 xAxis = VectorMath.X_AXIS;
		Vector3 yAxis = VectorMath.Y_AXIS;
		Vector3 negYAxis = VectorMath.NEG_Y_AXIS;
		Vector3 zAxis = VectorMath.Z_AXIS;
		Vector3 negZAxis = VectorMath.NEG_Z_AXIS;
	}
	
	private MatrixStack matrixStack;	// Pointer to projection matrix

	/** Screen width */
	public int width;

	/** Screen height */
	public int height;
	
	protected PhysicsWorld physics;
	private final boolean physicsEnabled;
	
	protected TimerPool timers;
	
	/** Current stage */
	protected Stage stage;
	
	/** Camera whose viewport follows the screen size */
	protected CameraNode camera;
	
	/** Sequencer of the current stage */
	protected Sequencer sequencer;
	
	private TiltInput tiltInput;
	private Banner banner;
	private Step step;
	
	public SceneApp() {
		this(null, false);
	}
	
	public SceneApp(StateListener stateListener) {
		this(stateListener, false);
	}
	
	/**
	 * @param stateListener receive or redistribute the state-changes
	 * @param globalClock not used
	 */
	public SceneApp(StateListener stateListener, boolean globalClock) {
		this(stateListener, false, false);
	}
	
	public SceneApp(StateListener stateListener, boolean globalClock, boolean physicsEnabled) {
		super(stateListener, globalClock);
		this.physicsEnabled = physicsEnabled;
	}
	
	/**
	 * Called each frame when no step is running
	 * @param delta
	 */
	public void update(float delta) {}
	
	/**
	 * Called each frame after the physics update when no step is running
	 * @param delta
	 */
	public void postUpdate(float delta) {}
	
	/** Called when the current step is done */
	public void onFinished() {}
	
	
	/*  -------------------------------------------------------------------
	 * 		Life-cycle
	 *  ------------------------------------------------------------------- */
	
	@Override
	public void create() {
		// The base runs first so onCreate() rules and the clock are set up before the scene.
		super.create();
		// gl must be set before the matrix stack applies its state below.
		initGlobals();
		
		width = Game.width;
		height = Game.height;
		
		matrixStack = new MatrixStack();
		GraphicsContext.projection = matrixStack.applyState(gl);
		
		if (physicsEnabled) {
			physics = new PhysicsWorld();
			// Static and shared; render() re-points it to this app every frame.
			PhysicsWorld.instance = physics;
		}
	}
	
	/*  -------------------------------------------------------------------
	 *		Unit cycle
	 *  ------------------------------------------------------------------- */
	
	@Override
	public void render() {
		// Several apps share these statics, so each frame points them back at this app's world and
		// stack; physics may be null here.
		PhysicsWorld.instance = physics;	
		GraphicsContext.projection = matrixStack;
		
		// The base advances the clock, processes queued events and renders the current screen
		// first.
		super.render();
		Assets.resetSound();
		
		if (timers != null) timers.update(Game.clock.delta);
		MatrixStack.initFrame(gl);		// Reset matrix stack
		
		// Make the local clock the global one for this frame
		if (clock != null) {
			// Same guard as the pop() at the end, so the global clock is overwritten and restored
			// within the same frame.
			syncClock();
			Entity.deltaTime = Game.clock.delta; 
		}
		
		// Update and refresh (incl. animation running)
		if (step != null) {
			// A finishing step calls onFinished() and is disposed; with step now null, that frame
			// skips update() but runs postUpdate().
			if (step.isDone()) {
				onFinished();
				disposeStep();
			} else step.enter();
		}
		else update(Game.clock.delta);
		
		// Physics steps between update() or enter() and postUpdate() or run().
		if (physics != null) physics.update();
		if (step != null) step.run();
		else postUpdate(Game.clock.delta);
		
		if (banner != null) banner.render(Game.clock.delta);
		
		// Restore the global clock
		if (clock != null) Game.clock.pop();
	}
	
	@Override
	public void pause() {
		super.pause();
		if (physics != null) physics.pause();
	}
	
	@Override
	public void resume() {
		// Draws the stage once before physics and the base resume; needs matrixStack, so create()
		// must precede resume() and show().
		new SceneRenderer(matrixStack, gl, stage).render();
		
		if (physics != null) physics.resume();
		super.resume();
	}
	
	@Override
	public final void show() {
		super.show();
		initGlobals();
		// show() and hide() are final and drive resume() and pause(), so physics and the clock
		// follow visibility.
		resume();	// Refresh graphics
	}
	
	@Override
	public final void hide() {
		super.hide();
		pause();
	}
	
	@Override
	public void resize(int width, int height) {
		gl.glViewport(0, 0, width, height);
		
		// Inform subclasses and fix the camera's projection
		this.width = width;
		this.height = height;
		// The camera viewport is kept in pixels equal to the screen size.
		if (camera != null) {
			camera.camera.viewportHeight = height;
			camera.camera.viewportWidth = width;
			camera.camera.update();
		}
		// The current screen is resized only after the camera is updated.
		super.resize(width, height);				// Inform the base
	}
	
	@Override
	public void dispose() {
		// The base hides and disposes the current screen and releases the state machine first.
		super.dispose();
		disposeStep();
		tiltInput = null;
		if (physics != null) physics.dispose();
		if (timers != null) timers.dispose();
		if (matrixStack != null) matrixStack.dispose();
	}
	
	
	/*  -------------------------------------------------------------------
	 * 		Utility methods
	 *  ------------------------------------------------------------------- */
	
	public final TimerPool setTimers(int count) {
		// The previous pool is disposed before the new one replaces it.
		if (timers != null) timers.dispose();
		timers = Assets.createTimerPool(count);
		return timers;
	}
	
	/**
	 * @param stage stage handed to the shared sequencer, which reports to this app
	 */
	public final void setStage(Stage stage) {
		// Registry.sequencer is one shared sequencer; the last app to call setStage becomes its
		// listener.
		Registry.sequencer.setStage(stage);
		sequencer = Registry.sequencer;
		this.stage = stage;
		sequencer.setListener(this);
	}
	
	public final void setTiltInput(TiltInput tilt) {
		tiltInput = tilt;
		// Also kept in tiltInput so initGlobals() restores it on create() and show().
		Entity.tiltInput = tilt;
	}
	
	public final void setBanner(Banner banner) {
		disposeBanner();
		this.banner = banner;
	}
	
	public final void dismissBanner() {
		disposeBanner();
	}
	
	public final boolean isBannerDone() {
		// No banner counts as done.
		if (banner == null) return true;
		else return banner.hasLastNote();
	}
	
	private void disposeBanner() {
		if (banner != null) banner.dispose();
		banner = null;
	}
	
	/**
	 * @param step must not be null
	 */
	public final void setStep(Step step) {
		this.step = step;
		this.step.reset();
	}
	
	private void disposeStep() {
		if (step != null) step.dispose();
		step = null;
	}
	
	
	/*  -------------------------------------------------------------------
	 * 		Tickable implementation
	 *  ------------------------------------------------------------------- */
	
	@Override
	public void tick() {}
	
	
	/*  -------------------------------------------------------------------
	 * 		Utility methods
	 *  ------------------------------------------------------------------- */
	
	private void initGlobals() {
		gl = Gdx.gl;
		Entity.gl = FixedGL.gl10;
		Entity.useShaders = Game.useShaders;
		// Lighting is on only on the fixed-function path.
		Entity.lightingEnabled = !Game.useShaders;
		Entity.renderer = Game.shader;
		useShaders = Game.useShaders;
		useFixedFunction = !Game.useShaders;
		Entity.input = Gdx.input;
		// Null until setTiltInput() is called.
		Entity.tiltInput = tiltInput;
	}
}
