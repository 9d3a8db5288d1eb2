/*
 * Runs a stage's child sprites one after another. Their postUpdate and render are gated on a
 * Thresholds timer that is built from the stage's start and end frames and fed the global clock
 * frame. setStage must come before postUpdate or render, because it sets the steps, the current
 * step and the timer. onStepEnd moves to the next child.
 */
package com.velleria.lib.core;

import com.velleria.lib.app.Game;
import com.velleria.lib.asset.Thresholds;

public final class Sequencer extends Entity {

	private Stage stage;
	private SpriteBase[] steps;
	private int stepIndex;
	private SpriteBase current;
	private Thresholds timer;
	private Tickable listener;

	private Sequencer() {
		super((short)0, "sequencer");
	}
	
	
	public static Sequencer create() {
		return new Sequencer();
	}
	
	
	@Override
	public final void postUpdate() {
		// steps of kind 21 bypass the timer; after the last step only the timer runs
		if(current != null && current.kind == 21) {
			current.postUpdate();
			return;
		}
		timer.update(Game.clock.frame);
		if(timer.isActiveAt(0) && listener != null) {
			Tickable l = listener;
			Stage s = stage;
		}
		if(timer.isActiveAt(1) && listener != null) {
			Tickable l = listener;
			Stage s = stage;
			// The listener ticks on every postUpdate while timer level 1 is active, not once per
			// activation.
			l.tick();
		}
		if(timer.isTriggered() && current != null) {
			current.postUpdate();
		}
	}
	
	
	@Override
	public final void render() {
		if(current != null && current.kind == 21) {
			current.render();
			return;
		}
		if(timer.isTriggered() && current != null) {
			current.render();
		}
	}


	public final void setStage(Stage cs) {
		this.stage = cs;
		this.stepIndex = 0;
		this.steps = cs.children;
		// Stage stores an empty step list as null, so this needs a stage with at least one step.
		this.current = steps[stepIndex];
		// A fresh timer for each stage restarts the timing from that stage's start frame.
		this.timer = new Thresholds(cs.startFrame, cs.endFrame);
	}
	
	
	public final void setListener(Tickable listener) {
		this.listener = listener;
	}
	
	
	final void onStepBegin(SpriteBase s) {
		if(listener != null) {
			Tickable l = listener;
		}
	}
	

	final void onStepEnd(SpriteBase s) {
		stepIndex++;
		// After the last step current is null, and postUpdate and render then run no step.
		current = stepIndex < steps.length ? steps[stepIndex] : null;
		if(listener != null) {
			Tickable l = listener;
		}
	}

}
