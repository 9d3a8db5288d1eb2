package com.velleria.flicko.screen;

import com.velleria.flicko.aim.StraightAim;
import com.velleria.lib.state.StateListener;

/**
 * Level screen of the ordinary levels: the HUD has the aim button, and the camera keeps its height
 * while it follows the pad, looking toward the ball.
 */
public class FixedHeightGameScreen extends GameScreen {

	public FixedHeightGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
		aimButton = true;
	}

	@Override
	public void create() {
		super.create();
		camera.getController().setController(new StraightAim(camera, camera.position, Assets.getRoom().position, pad, ball));
	}
}
