package com.velleria.flicko.aim;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Walker;
import com.velleria.lib.scene.motion.Actuator;
import com.velleria.lib.scene.motion.Step;
import com.velleria.lib.core.CameraNode;

/**
 * Straight aim: starts halfway towards the pad and ends near the ball.
 */
public final class StraightAim extends Actuator {

	private final Vector3 start;
	private final Vector3 end;

	private final Paddle pad;
	private final Walker ball;

	public StraightAim(CameraNode owner, Vector3 start, Vector3 end, Paddle pad, Walker ball) {
		super(owner, (byte) 0);
		// Copies, so later changes to the caller's vectors do not move the aim.
		this.start = new Vector3(start);
		this.end = new Vector3(end);
		this.pad = pad;
		this.ball = ball;
	}

	@Override
	public final Step getStep() {
		return pad;
	}

	@Override
	public final void update() {
		// halfway from start towards the pad, keeping the start's depth
		body.position.set(start);
		Vector3 v = tmp.set(pad.position); 
		v.z = start.z;
		float mod = v.dst(start) / 2f;
		// If the pad sits at start's x and y, the direction is zero and the position stays at
		// start.
		v = v.sub(start).nor().scl(mod);
		body.position.add(v);
		body.position.z = start.z;

		// The only extra point, 30% of the way from end to the ball.
		body.lookAt(tmp.set(end).lerp(ball.position, 0.3f));
	}
}
