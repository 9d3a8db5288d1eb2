package com.velleria.flicko.screen;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.entity.Element;
import com.velleria.lib.core.Utils;

/**
 * List of effects timers.
 */
public final class EffectList implements Disposable {

	private final float[] timers;
	private final Element[] items;
	/**
	 * Slots in use so far; an expired slot is taken again, and count returns to 0 once every
	 * effect has expired.
	 */
	private int count = 0;
	private int activeCount = 0;

	public EffectList(int maxSize) {
		timers = new float[maxSize];
		items = new Element[maxSize];
	}

	public final void add(Element effect, float duration) {
		// Disabled effects and effects already in the list are ignored.
		if (!effect.enabled) return;
		// Reject repeated effects; an expired slot is reused
		int slot = count;
		for (int i = 0; i < count; i++) {
			if (items[i] == effect) return;
			if (items[i] == null) slot = i;
		}
		// Activate element
		items[slot] = effect;
		// Set timer
		timers[slot] = duration;
		if (slot == count) count++;
		activeCount++;
	}

	/**
	 * Returns true when all timers have expired.
	 */
	public final boolean update(float delta) {
		for (int i = 0; i < count; i++) {
			// Expired slots stay null and are skipped.
			if (items[i] != null) {
				// Update timer
				timers[i] -= delta;
				if (timers[i] <= 0) {
					// Remove the expired effect
					GameActions.attachBallToPad(Assets.currentGame.getGameData(), items[i], null);
					items[i] = null;
					activeCount--;
					// Returns true only on the call where the last active effect expires.
					if (activeCount == 0) {
						count = 0;
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final void dispose() {
		Utils.clearArray(items);
	}
}
