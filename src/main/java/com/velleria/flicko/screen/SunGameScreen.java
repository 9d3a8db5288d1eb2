package com.velleria.flicko.screen;

import com.velleria.lib.core.Light;
import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 5: the sun goes half way round while the level's time runs, and the
 * level's light goes with the ball.
 */
public class SunGameScreen extends GameScreen {

	private Light sun;
	private Light light;

	public SunGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}

	@Override
	public void create() {
		super.create();
		sun = Assets.getSun();
		light = Assets.getLightLevel5();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// 180 degrees in the 120 seconds of a level
		sun.rotation.x += 1.5f * delta;
		light.position.set(ball.position);
	}
}
