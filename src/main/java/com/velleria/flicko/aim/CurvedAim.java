package com.velleria.flicko.aim;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Walker;
import com.velleria.lib.scene.motion.Actuator;
import com.velleria.lib.scene.motion.Step;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.CameraNode;

/**
 * Curved aim: starts halfway towards the pad and bends towards the ball and the
 * average position of the given bodies.
 */
public final class CurvedAim extends Actuator {

	/**
	 * Copies, so later changes to the caller's vectors do not move the aim; pad and ball stay
	 * live references.
	 */
	private final Vector3 start;
	private final Vector3 end;
	
	private final Paddle pad;
	private final Walker ball;

	private Vector3 average;
	
	public CurvedAim(CameraNode owner, Vector3 start, Vector3 end, Paddle pad, Walker ball, Body[] bodies) {
		super(owner, (byte) 0);
		this.start = new Vector3(start);
		this.end = new Vector3(end);
		this.pad = pad;
		this.ball = ball;

		average = new Vector3();
		for (Body b : bodies) {
			average.add(b.position);
		}
		// An empty bodies array divides by zero and leaves every average component NaN.
		average.scl(1f / bodies.length);
	}

	@Override
	public final Step getStep() {
		return pad;
	}

	@Override
	public final void update() {
		// halfway from start towards the pad, keeping the start's depth
		body.position.set(start);
		// tmp is reused for the points below, so the position must be finished first. Example:
		// start (0,0,5), pad (4,0,9) gives distance 4 and position (2,0,5).
		Vector3 v = tmp.set(pad.position); 
		v.z = start.z;
		float mod = v.dst(start) / 2f;
		v = v.sub(start).nor().scl(mod);
		body.position.add(v);
		body.position.z = start.z;

		// First point lies 70% of the way from end to the ball.
		body.lookAt(tmp.set(end).lerp(ball.position, 0.7f));
		// Moves 20% from the average toward the ball, then 10% of what remains toward the pad.
		body.lookAt(tmp.set(average).lerp(ball.position, 0.2f).lerp(pad.position, 0.1f));
	}
}
