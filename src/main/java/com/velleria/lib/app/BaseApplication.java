package com.velleria.lib.app;

/**
 * Skeletal implementation of {@link AppListener} with empty event handlers
 * <p>
 * Registers itself as the listener and the storage of the given {@link Game}.<br />
 * Subclasses implement {@link #getDataDirectory() getDataDirectory} and {@link #onExit() onExit}
 */
public abstract class BaseApplication implements AppListener {
	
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

	protected AppSettings settings;
	
	
	/*  ------------------------------------------------------------------
	 * 		Constructor
	 *  ------------------------------------------------------------------ */	
	
	public BaseApplication(String title, Game game) {
		this.title = title;
		this.game = game;
		Game.storage = this;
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
	public final String getTitle() {
		return title;
	}

	@Override
	public void update() {}

	@Override
	public void dispose() {}

	/** The folder, under the user's home, where the settings files are kept */
	public abstract String getDataDirectory();

	public abstract void onExit();
}
