package com.velleria.flicko.screen;

import com.velleria.lib.core.MovableNode;
import com.velleria.lib.io.Memento;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Only name, lives, level and score are saved; listener, paused flag and stats are not.
 */
public final class PlayerProfile implements Memento {
	private String name;
	private int lives;
	private int level;
	private int score;
	private ProfileListener listener;
	private boolean paused;
	private MovableNode stats;
	
	
	/**
	 * Creates a profile with default values.
	 */
	public PlayerProfile() {
		reset();
	}
	
	/**
	 * @return the number of tries left.
	 */
	public final int getLives() {
		return lives;
	}

	/**
	 * @return the earned game score.
	 */
	public final int getScore() {
		return score;
	}
	
	/**
	 * Gets the player name.
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Sets the player registration name.
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Progresses scoring by the given number of points.
	 * @param points to be added to current score.
	 */
	public final void addScore(int points) {
		score += points;
		if(listener != null) {
			listener.onScoreChanged(this);
		}
	}
	
	/**
	 * Takes one life away, if any are left.
	 */
	public final void loseLife() {
		// Lives never drop below zero, yet the listener is still told of a lost life at zero.
		lives -= (lives == 0) ? 0 : 1;
		if(listener != null) {
			listener.onLifeLost(this);
		}
	}
	
	public final boolean isDead() {
		return lives == 0;
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	public final void setPaused(boolean b) {
		paused = b;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final void setLevelIndex(int i) {
		// Each index step is worth five levels; index 2 gives level 10.
		level = i * 5;
	}

	public final int getLevel() {
		return level;
	}
	
	public final boolean isFinalLevel() {
		return level == 12;
	}
	
	/**
	 * Increments level by 1.
	 */
	public final void nextLevel() {
		++level;
	}
	
	public final void setListener(ProfileListener listener) {
		this.listener = listener;
	}
	
	public final void reset() {
		name = "";
		// Reset leaves the listener and stats in place.
		lives = 3;
		level = 0;
		score = 0;
		paused = false;
	}
	
// Memento
	
	@Override
	public final void write(DataOutputStream out) throws IOException {
		// Field order must match read: name, lives, level, score.
		out.writeUTF(name);
		out.writeInt(lives);
		out.writeInt(level);
		out.writeInt(score);
	}
	
	@Override
	public final Object read(DataInputStream in) throws IOException {
		// Builds and returns a new profile; this one is left unchanged.
		PlayerProfile p = new PlayerProfile();
		p.name = in.readUTF();
		p.lives = in.readInt();
		p.level = in.readInt();
		p.score = in.readInt();
		
		if(p.listener != null) {
			p.listener.onScoreChanged(p);
		}
		
		return p;
	}

	public final void setStats(MovableNode stats) {
		this.stats = stats;
	}

	public final MovableNode getStats() {
		return stats;
	}
}
