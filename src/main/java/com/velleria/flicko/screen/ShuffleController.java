package com.velleria.flicko.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.velleria.flicko.entity.NoteSwitch;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Light;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.state.StateListener;

import java.util.ArrayList;

/**
 * Picks a new random switch, and moves the light onto it, whenever a switch that is not on is touched.
 */
public final class ShuffleController extends GameScreen {
	private NoteSwitch[] switches;
	private ArrayList shuffled;
	private Light light;
	
	
	/**
	 * @param parent listening window manager.
	 */
	public ShuffleController(StateListener parent, PlayerProfile profile) {
		super(parent, profile);
	}

	@Override
	public final void create() {
		super.create();
		
		switches = Assets.getNoteSwitches();
		shuffled = new ArrayList();
		light = Assets.getLightLevel7();
		
		// A switch is lit as soon as the screen is created.
		onSwitched();
	}

	@Override
	public final void onContact(Contact c) {
		super.onContact(c);
		
		NoteSwitch sw;
		for(Body b : (Array<Body>) c.contacts) {
			if(b instanceof NoteSwitch) {
				sw = (NoteSwitch) b;
				// Touching the lit switch only releases it; touching any unlit one reshuffles and
				// lights a new one.
				if(sw.isOn()) {
					sw.turnOff();
				} else {
					onSwitched();
				}
			}
		}
	}
	
	/**
	 * Releases all switches and activates a randomly chosen one.
	 */
	private void onSwitched() {
		// release every switch
		for(NoteSwitch b : switches) {
			b.turnOff();
		}
		
		// shuffle the switches
		shuffled.clear();
		for(NoteSwitch b : switches) {
			// Inserting each switch at a random index from 0 to the current size (MathUtils.random
			// is inclusive) gives a random order; the third switch lands at 0, 1 or 2.
			shuffled.add(MathUtils.random(shuffled.size()), b);
		}
		
		// activate the first shuffled switch and move the light onto it
		if(shuffled.size() > 0) {
			NoteSwitch w = (NoteSwitch) shuffled.remove(0);
			w.turnOn();
			light.position.set(w.position);
		}
	}
}
