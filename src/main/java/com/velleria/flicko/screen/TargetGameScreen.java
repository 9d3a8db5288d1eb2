package com.velleria.flicko.screen;

import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 4.
 */
public class TargetGameScreen extends GameScreen {

	public TargetGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}
}
