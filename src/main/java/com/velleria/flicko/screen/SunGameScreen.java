package com.velleria.flicko.screen;

import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 5.
 */
public class SunGameScreen extends GameScreen {

	public SunGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}
}
