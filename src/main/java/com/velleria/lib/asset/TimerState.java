package com.velleria.lib.asset;

/**
 * Timer value with active and expired flags.
 */
public final class TimerState {

	/**
	 * active starts false. This class never changes active or expired.
	 */
	public final float value;
	public boolean active;
	public boolean expired;

	public TimerState(float time) {
		value = time;
		active = false;
	}

}
