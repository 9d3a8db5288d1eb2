package com.velleria.lib.asset;

public class Timer {

	protected float duration;							// total duration, elapsed is clamped to it
	protected float elapsed;							// time elapsed

	private boolean finished;

	/**
	 * @param	duration	how long the timer ticks
	 */
	public Timer(float duration) {
		this.duration = duration;
		elapsed = 0;
	}

	public final void reset() {
		elapsed = 0;
		finished = false;
	}

	/**
	 * elapsed never exceeds duration. With duration 2, advancing 1.5 twice leaves elapsed at 2.
	 */
	public final void advance(float time) {
		elapsed += time;
		if (elapsed >= duration) {
			elapsed = duration;
		}
	}

}
