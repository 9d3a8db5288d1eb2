package com.velleria.flicko.screen;

import com.velleria.flicko.aim.CurvedAim;
import com.velleria.flicko.entity.Element;
import com.velleria.lib.core.Body;
import com.velleria.lib.state.StateListener;

/**
 * Level screen of level 4: the level's light shows the target cell, the camera bends toward it,
 * and breaking it passes the level.
 */
public class TargetGameScreen extends GameScreen {

	private Element target;

	public TargetGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}

	@Override
	public void create() {
		super.create();
		target = Assets.getCellLevel4();
		Assets.getLightLevel4().position.set(target.position);
		camera.getController().setController(
				new CurvedAim(camera, camera.position, Assets.getRoom().position, pad, ball, new Body[] { target }));
	}

	@Override
	protected boolean isComplete() {
		return !target.enabled;
	}
}
