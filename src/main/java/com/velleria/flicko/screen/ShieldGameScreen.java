/*
 * Runs the shield level: create gives each outer and inner ring cell one hit and keeps the core,
 * update spins the rings, and onContact ends the level when the ball reaches the core. A ball
 * touching a body named with "shield" is set to speed 20, and touching the pad makes it cruise.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.utils.Array;
import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.Walker;
import com.velleria.lib.core.Body;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.state.StateListener;

public final class ShieldGameScreen extends GameScreen {
	private Element core;
	private Element[] outerCells;
	private Element[] innerCells;
	private boolean finished;

	
	public ShieldGameScreen(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}
	
	@Override
	public final void create() {
		super.create();
		
		outerCells = Assets.getShieldOuterCells();
		for(Element b : outerCells) {
			b.setHitsLeft(1);
		}
		innerCells = Assets.getShieldInnerCells();
		for(Element b : innerCells) {
			b.setHitsLeft(1);
		}
		
		core = Assets.getCellCore();
		
		finished = false;
	}
		
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		// spin the shield rings in opposite directions
		for(Element b : outerCells) {
			// The rings turn by a fixed 1.0 per update, not scaled by delta.
			b.rotation.y += 1.0f;
		}
		for(Element b : innerCells) {
			b.rotation.y -= 1.0f;
		}
	}
	
	@Override
	public final void onContact(Contact c) {
		super.onContact(c);
		
		// ball being touched
		if(c.body.isNamed("ball")) {
			Walker ball = (Walker) c.body;
			for(Body b : (Array<Body>) c.contacts) {
				if(b.containsName("shield")) {
					ball.setSpeed(20.0f);
				} else if(b.isNamed("pad")) {
					ball.cruise();
				}
				// The core test sits outside the if/else, so it runs for each contacted body.
				if(b == core) {
					finished = true;
				}
			}
		}
	}
	
	@Override
	protected final boolean isComplete() {
		return finished;
	}
}
