package com.velleria.flicko.screen;

import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 3.
 */
public class ColorCellScreen extends GameScreen {

	public ColorCellScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}
}
