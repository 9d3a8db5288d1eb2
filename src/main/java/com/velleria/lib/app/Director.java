package com.velleria.lib.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.FrameClock;
import com.velleria.lib.scene.Resizable;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.state.StateMachine;
import com.velleria.lib.state.table.TransitionTable;
import com.velleria.lib.state.table.TransitionTableBuilder;

/**
 * This class allows to organize lower-level partitions (different screens or levels of the same screen)
 * <p>
 * Each Director shows one {@link AppScreen screen} at a time and optionally
 * drives a state machine built from the rules added in {@link #onCreate()}
 */
public class Director implements ApplicationListener, InputProcessor, Disposable, AppScreen, StateListener, Resizable {
	
	/**
	 * Shared by all directors; set by the Game constructor.
	 */
	protected static Game game;
	
	/*  -------------------------------------------------------------------
	 *		Attributes
	 *	------------------------------------------------------------------- */
	
	/** Optional clock, created when requested in the constructor */
	protected FrameClock clock;	
	
	private StateMachine stateMachine;
	private StateListener stateListener;
	
	/**
	 * Shared by all directors and null until the first create(), so the static rule helpers only
	 * work from onCreate().
	 */
	private static TransitionTableBuilder tableBuilder;
	private AppScreen currentScreen;
	
	
	/*  -------------------------------------------------------------------
	 *		Constructor
	 *	------------------------------------------------------------------- */
		
	public Director() {
		this(null, false);
	}
	
	public Director(StateListener stateListener) {
		this(stateListener, false);
	}
	
	/**
	 * @param stateListener
	 * @param globalClock
	 */
	public Director(StateListener stateListener, boolean globalClock) {
		this.stateListener = stateListener;
		if (globalClock) clock = new FrameClock();
	}
	
	
	/*  -------------------------------------------------------------------
	 *		ApplicationListener implementation
	 *	------------------------------------------------------------------- */
	
	/**
	 * Builds the state machine from the rules added in {@link #onCreate()}
	 */
	@Override
	public void create() {
		tableBuilder = TransitionTableBuilder.getInstance();
		// Subclasses add their rules here, before the builder is built below.
		onCreate();
		
		// No rules, no state machine
		TransitionTable map = tableBuilder.build();
		stateMachine = (map == null) ? null : new StateMachine(this, map);
		
		if (clock != null) clock.reset();		
	}

	@Override
	public void render() {
		// The local clock advances by the global frame delta but keeps its own pause state.
		if (clock != null) clock.advance(Game.clock.delta);
		// Events queued by onEvent are processed before the screen renders.
		if (stateMachine != null) stateMachine.process();
		if (currentScreen != null) currentScreen.render();
	}

	@Override
	public void show() {
		if (currentScreen != null) currentScreen.show();
	}
	
	@Override
	public void hide() {
		if (currentScreen != null) currentScreen.hide();
	}
	
	@Override
	public void pause() {
		if (clock != null) clock.pause();
		if (currentScreen != null) currentScreen.pause();
	}

	@Override
	public void resume() {
		if (clock != null) clock.resume();
		if (currentScreen != null) currentScreen.resume();
	}

	@Override
	public void resize(int width, int height) {
		if (currentScreen != null) currentScreen.resize(width, height);
	}
	
	/**
	 * Replace the current screen with a new one calling hide() to the current one
	 * @param newScreen
	 */
	public final void setScreen(AppScreen newScreen) {
		// The old screen is only hidden and the new one must already be created; the old one may
		// be null, the new one may not.
		hideScreen(currentScreen); 				// Hide the current screen
		currentScreen = newScreen; 				// Set to the new screen
		showScreen(newScreen); 		// Show the a screen
	}
	
	/**
	 * Switch to a new screen disposing the old one
	 * @param newScreen
	 */
	public final void replaceScreen(AppScreen newScreen) {
		// The old screen is disposed without hide(), then the new one is created and shown.
		disposeScreen(currentScreen);
		
		currentScreen = newScreen;				// Set to the new screen
		newScreen.create();						// Complete initialization after setScreen
		showScreen(newScreen); 					// Show the screen
	}
	
	/**
	 * Dispose an old screen before change to a disposable new one
	 * @param newScreen
	 */
	public final void swapScreen(AppScreen newScreen) {
		// Like replaceScreen, but the new screen is not created here.
		disposeScreen(currentScreen);
		currentScreen = newScreen;
		showScreen(newScreen);
	}
	
	/**
	 * Hide an instantiated screen and change to a new disposable one that needs
	 * a call to create() before use
	 * @param newScreen
	 */
	public final void switchScreen(AppScreen newScreen) {
		// The old screen is kept alive for reuse; the new one is created before it is shown.
		hideScreen(currentScreen);
		currentScreen = newScreen;
		newScreen.create();
		showScreen(newScreen);
	}
	
	/**
	 * @return true if the current screen is identical to the provided one
	 */
	public final boolean isCurrent(AppScreen screen) {
		// Compares references, so an equal but distinct screen is not current.
		return (screen == currentScreen)? true : false;
	}
	
	@Override
	public void dispose() {
		// Only the current screen is disposed; screens left through setScreen or switchScreen are
		// not.
		if (currentScreen != null) {
			currentScreen.hide();
			currentScreen.dispose();
		}
		if (stateMachine != null) stateMachine.release();
	}
	
	/* Private Utility Methods ----------------------------------------- */   
    
	private static void hideScreen(AppScreen screen) {
		if (screen != null) screen.hide();
	}
	
	private static void showScreen(AppScreen screen) {
		// The screen must be non-null; it gets the current Game size right after show().
		screen.show();
		screen.resize(Game.width, Game.height);
	}
	
	private static void disposeScreen(AppScreen screen) {
		if (screen != null) screen.dispose();
	}
	
		
	/*  -------------------------------------------------------------------
	 *		StateListener implementation
	 *	------------------------------------------------------------------- */
	
	@Override
	public void onStateChange(short current) {}

	@Override
	public final void onEvent(short event) {
		// Ignored when create() built no state machine.
		if (stateMachine != null) stateMachine.enqueue(event);
	}
	
	/**
	 * Helper for use of listeners. It can be required to chain up directors
	 * @param event - all events are valid to send
	 */
	public final void sendEvent(short event) {
		// Goes to the state listener, not this director's own machine; dropped when there is none.
		if (stateListener != null) stateListener.onEvent(event);
	}
	public final void goBack() {
		sendEvent((short) 3);
	}

	
	/*  -------------------------------------------------------------------
	 * 		Utility methods
	 *  ------------------------------------------------------------------- */
	
	/**
	 * To be overwritten for subclasses requiring state-machine
	 */
	protected void onCreate() {}
	
	protected static void addUnaryRule(short state) {
		tableBuilder.addUnaryRule(state);
	}
	protected static void addWildcardRule(short state, short nextState) {
		tableBuilder.addWildcardRule(state, nextState);	
	}
	protected static void addRule(short state, short event, short nextState) {
		tableBuilder.addRule(state, event, nextState);
	}
	
	public final void syncClock() {
		// Copies this director's clock into the global one; clock is non-null only when
		// globalClock was true.
		Game.clock.copyFrom(clock);
	}
	

	/*  -------------------------------------------------------------------
	 * 		InputProcessor implementation (empty methods)
	 *  ------------------------------------------------------------------- */
	
	@Override
	public boolean keyDown(int keycode) {
		// All input handlers report the event as unhandled.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	} 
	
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
