/*
 * Keeps three preference stores (options, players, game variables), each loaded lazily the first
 * time an accessor needs it. When a store loads empty, it is filled with defaults and flushed
 * right away, so later reads find every key. Writes between those points stay in memory until
 * dispose flushes each store and then disposes the ones that were loaded.
 */
package com.velleria.flicko.storage;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.screen.PlayerProfile;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Utils;
import com.velleria.lib.io.HighScores;
import com.velleria.lib.io.Preferences;

/**
 * Handles all storage operations with app data objects such as options, high scores, 
 * players and game variables.
 * 
 * Storage keys for application options:
 * <ul>
 * <li>"lang" - {@link String}</li>
 * <li>"vibrate" - {@link Boolean}</li>
 * <li>"sound" - {@link Boolean}</li>
 * <li>"score" - {@link HighScores}</li>
 * <li>"player" - {@link String}</li>
 * <li>"last.input" - {@link String}</li>
 * </ul>
 */
public final class GameData implements Disposable {

	private Preferences options;
	private Preferences players;
	private Preferences vars;
	
	public final void setLanguage(String lang) {
		initOptions();
		options.putObject("lang", lang);
	}
	
	public final String getLanguage() {
		initOptions();
		return options.getString("lang");
	}
	
	public final boolean isVibrate() {
		initOptions();
		return options.getBoolean("vibrate");
	}
	
	public final void setVibrate(boolean on) {
		initOptions();
		options.putObject("vibrate", on);
	}
	
	public final boolean isSound() {
		initOptions();
		return options.getBoolean("sound");
	}
	
	public final void setSound(boolean on) {
		initOptions();
		options.putObject("sound", on);
	}
	
	public final HighScores getScores() {
		initOptions();
		return (HighScores) options.getObject("score");
	}
	
	/**
	 * A null profile never qualifies.
	 */
	public final boolean isHighScore(final PlayerProfile p) {
		return (p != null) && getScores().qualifies(p.getScore());
	}
	
	/**
	 * getScores loads options first, so options is non-null by the time a ranked score is written
	 * back; returns false for null or an unranked score.
	 */
	public final boolean saveScore(final PlayerProfile p) {
		boolean ranked = false;
		if (p != null) {
			String name = p.getName();
			int score = p.getScore();
			HighScores h = getScores();
			if (ranked = h.submit(name, score)) {
				options.putObject("score", h);
			}
		}
		return ranked;
	}
	
	public final void setLastInput(String input) {
		initOptions();
		options.putObject("last.input", input);
	}
	
	public final String getLastInput() {
		initOptions();
		return options.getString("last.input");
	}
	
	/**
	 * Players load lazily here; an empty store is first seeded with a fresh profile and flushed,
	 * then p replaces it, unflushed until dispose.
	 */
	public final void setPlayer(PlayerProfile p) {
		if (players == null) {
			players = Assets.loadPreferences("flicko.players");
		}
		if (players.isEmpty()) {
			PlayerProfile first = new PlayerProfile();
			players.putObject("player", first);
			flush(players);
		}
		players.putObject("player", p);
	}
	
	public final int getTopLevel() {
		initVars();
		return vars.getInt("top.level");
	}
	
	/**
	 * Only raises the stored level: with top level 3, setTopLevel(2) changes nothing and
	 * setTopLevel(5) stores 5.
	 */
	public final void setTopLevel(int level) {
		initVars();
		if (level > getTopLevel()) {
			vars.putInt("top.level", level);
		}
	}
	
	@Override
	public final void dispose() {
		// Flushing comes before dispose, and flush skips null, so stores that were never loaded
		// are left alone.
		flush(players);
		flush(options);
		flush(vars);
		if (options != null) {
			options.dispose();
		}
		if (players != null) {
			players.dispose();
		}
		if (vars != null) {
			vars.dispose();
		}
	}

	private Preferences initOptions() {
		if (options == null) {
			options = Assets.loadPreferences("flicko.options");
		}
		// Seeds defaults, including a five-entry score table from 500 down to 10, only when the
		// store is empty.
		if (options.isEmpty()) {
			options.putObject("sound", true);
			options.putObject("vibrate", true);
			options.putObject("lang", "english");
			options.putObject("player", "Player");
			HighScores h = new HighScores(5);
			h.submit("Ace", 500);
			h.submit("Blaze", 200);
			h.submit("Comet", 100);
			h.submit("Dash", 50);
			h.submit("Echo", 10);
			options.putObject("score", h);
			flush(options);
		}
		return options;
	}
	
	private Preferences initVars() {
		if (vars == null) {
			vars = Assets.loadPreferences("flicko.vars");
		}
		if (vars.isEmpty()) {
			vars.putInt("top.level", 0);
			flush(vars);
		}
		return vars;
	}
	
	/**
	 * Write failures are logged with the store's name and not rethrown, so dispose still reaches
	 * the other stores.
	 */
	private static void flush(final Preferences p) {
		if (p != null) try {
			p.flush();
		} catch (Exception ex) {
			Utils.logTag(p.getName() + " write error");
		}
	}
}
