package com.velleria.flicko.screen;

import com.velleria.lib.state.StateListener;

/**
 * Level screen of the ordinary levels.
 */
public class FixedHeightGameScreen extends GameScreen {

	public FixedHeightGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}
}
