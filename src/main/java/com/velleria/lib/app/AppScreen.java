package com.velleria.lib.app;

/**
 * Screen life-cycle driven by a {@link Director}
 */
public interface AppScreen {

	/*  ------------------------------------------------------------------
	 * 		GENERAL
	 *  ------------------------------------------------------------------ */
	
	public void create();
	/**
	 * Called each frame by the director after its state machine runs.
	 */
	public void render();
	
	
	/*  ------------------------------------------------------------------
	 * 		VISIBILITY
	 *  ------------------------------------------------------------------ */
	
	public void resize(int width, int height);
	
	/** Invoked when the screen becomes the current one */
	public void show();
	
	/** Invoked when the screen stops being the current one */
	public void hide();
	
	
	/*  ------------------------------------------------------------------
	 * 		ACTIVITY
	 *  ------------------------------------------------------------------ */
	
	/** Invoked when the application enters in pause-state */
	public void pause();
	
	public void resume();
	/**
	 * Director calls this without hide() in replaceScreen and swapScreen, but after hide() in its
	 * own dispose().
	 */
	public void dispose();
}
