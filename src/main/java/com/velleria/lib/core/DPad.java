/*
 * Turns the four timed levels of the Thresholds base into input flags. Each update first advances
 * the base. It then copies the expiry of levels 0 and 3 into upHeld and downHeld, and sets
 * leftHeld and inputActive from the highest active level.
 */
package com.velleria.lib.core;

import com.velleria.lib.asset.Thresholds;

public final class DPad extends Thresholds {

	public final float threshold;
	public final float range;
	boolean inputActive;
	boolean upHeld;
	boolean leftHeld;
	boolean downHeld;


	public DPad(float sectionA, float sectionB, float lineLength, float velocity, float threshold) {
		super(sectionA, sectionB, lineLength, velocity);
		// FrameClock.rewind steps time back by range minus threshold clock steps.
		this.range = sectionB;
		this.threshold = threshold;
	}


	@Override
	public final void update(float delta) {
		super.update(delta);
		upHeld = levels[0].expired;
		boolean level1Held = levels[1].expired;
		boolean level2Held = levels[2].expired;
		downHeld = levels[3].expired;
		// Levels are checked from 3 down, so a higher active level wins. Only level 1 sets
		// leftHeld, and level 3 clears inputActive just as no active level does.
		if(levels[3].active) {
			leftHeld = false;
			inputActive = false;
		} else if(levels[2].active) {
			leftHeld = false;
			inputActive = true;
		} else if(levels[1].active) {
			leftHeld = true;
			inputActive = true;
		} else if(levels[0].active) {
			leftHeld = false;
			inputActive = true;
		} else{
			leftHeld = false;
			inputActive = false;
		}
	}

}
