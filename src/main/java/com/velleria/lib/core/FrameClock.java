/*
 * Tracks game time in seconds and frames at a fixed rate, 25 per second by default, and limits
 * oversized frame deltas. copyFrom and rewind push the current time and delta onto a two-slot
 * stack before replacing them, and pop restores the last pushed pair.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.utils.Disposable;

public final class FrameClock implements Disposable {

	public final float rate;
	public float delta;
	public float frame;
	public float time;
	public float step;
	// Time scale of the motions that take a duration: 1 keeps clock time.
	public float scale = 1f;
	private final float maxDelta;
	private boolean paused;
	private final float[] savedTimes;
	private final float[] savedDeltas;
	private int depth;


	public FrameClock() {
		this(25f, 0.1f);
	}
	
	
	private FrameClock(float frameRate, float max) {
		rate = frameRate;
		step = 1 / frameRate;
		maxDelta = max;
		savedTimes = new float[2];
		savedDeltas = new float[2];
		reset();
	}


	public final void advance(float delta) {
		// A paused clock gets a zero delta. A delta above maxDelta (0.1 s by default) becomes one
		// step rather than maxDelta, so 0.5 s at 25 fps advances only 0.04 s.
		this.delta = paused ? 0 : delta > maxDelta ? step : delta;
		time += this.delta;
		frame = time * rate;
	}


	public final void pause() {
		paused = true;
	}


	public final void resume() {
		paused = false;
	}


	public final void copyFrom(FrameClock clock) {
		// There are two saved slots, so each copyFrom or rewind needs a pop before a third nested
		// push, or the array index runs past its end.
		savedTimes[depth] = time;
		savedDeltas[depth] = delta;
		depth++;
		time = clock.time;
		delta = clock.delta;
		frame = clock.frame;
	}
	
	
	public final void rewind(DPad dpad) {
		savedTimes[depth] = time;
		savedDeltas[depth] = delta;
		depth++;
		// Delta is left unchanged. For example, range 10 and threshold 4 at 25 fps move time back
		// 6 × 0.04 = 0.24 s.
		time -= (dpad.range - dpad.threshold) * step;
		frame = time * rate;
	}
	

	public final void pop() {
		depth--;
		time = savedTimes[depth];
		delta = savedDeltas[depth];
		frame = time * rate;
	}


	public final void reset() {
		depth = 0;
		time = 0;
		delta = 0;
		frame = 0;
		paused = false;
	}


	/**
	 * Gives the frames spanned by the last delta, not the running frame count: delta 0.04 at rate
	 * 25 returns 1.
	 */
	public final float getFrame() {
		return delta * rate;
	}


	@Override
	public final void dispose() {
	}
	

}
