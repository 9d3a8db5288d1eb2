package com.velleria.lib.app;

/**
 * Skeletal implementation of {@link AppListener} with empty event handlers
 * <p>
 * Registers itself as the listener of the given {@link Game}.<br />
 * Subclasses implement {@link #getTitle() getTitle} and {@link #update() update}
 */
public abstract class BaseListener implements AppListener {
	
	/*  ------------------------------------------------------------------
	 * 		ATTRIBUTES
	 *  ------------------------------------------------------------------ */	
	
	protected final String title;
	
	/**
	 * Game that reports its events to this listener
	 */
	public final Game game;
	
	/**
	 * Used in subclasses
	 */
	protected DeviceIds ids;
	
	
	/*  ------------------------------------------------------------------
	 * 		Constructor
	 *  ------------------------------------------------------------------ */	
	
	public BaseListener(String title, Game game) {
		this.title = title;
		this.game = game;
		// Registers in the constructor, before subclass constructors run; setListener calls
		// getIds() at once, which then still sees ids unset.
		game.setListener(this);
	}
	
	
	/*  ------------------------------------------------------------------
	 * 		AppListener implementation
	 *  ------------------------------------------------------------------ */	
	
	@Override
	public final void onShow() {}

	/**
	 * Like onShow, these handlers are final and empty, so subclasses cannot react to show, hide or
	 * activation events.
	 */
	@Override
	public final void onHide() {}
	
	@Override
	public final DeviceIds getIds() {
		// Game.getIds forwards here, so it returns null until a subclass assigns ids.
		return ids;
	}

	@Override
	public final void setActive(boolean active) {}
	
	@Override
	public void dispose() {}
}
