package com.velleria.flicko.screen;

/**
 * Gets notified of various user updates.
 */
public interface ProfileListener {
	/**
	 * Informs about a lost life.
	 */
	void onLifeLost(PlayerProfile profile);
	
	/**
	 * Signals a new score.
	 */
	void onScoreChanged(PlayerProfile profile);
}
