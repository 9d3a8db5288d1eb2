package com.velleria.flicko.screen;

import com.velleria.lib.core.Light;
import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 3: the red light goes with the ball and the blue light with the pad, so
 * the cells take the colour of what comes near them.
 */
public class ColorCellScreen extends GameScreen {

	private Light red;
	private Light blue;

	public ColorCellScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}

	@Override
	public void create() {
		super.create();
		red = Assets.getLightLevel3Red();
		blue = Assets.getLightLevel3Blue();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		red.position.set(ball.position);
		blue.position.set(pad.position);
	}
}
