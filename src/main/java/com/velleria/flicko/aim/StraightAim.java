package com.velleria.flicko.aim;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Walker;
import com.velleria.lib.scene.motion.Actuator;
import com.velleria.lib.scene.motion.Step;
import com.velleria.lib.core.CameraNode;

/**
 * Straight aim: starts halfway towards the ball and ends near the target.
 */
public final class StraightAim extends Actuator {

	private final Vector3 start;
	private final Vector3 end;

	private final Paddle ball;
	private final Walker target;

	public StraightAim(CameraNode owner, Vector3 start, Vector3 end, Paddle ball, Walker target) {
		super(owner, (byte) 0);
		// Copies, so later changes to the caller's vectors do not move the aim.
		this.start = new Vector3(start);
		this.end = new Vector3(end);
		this.ball = ball;
		this.target = target;
	}

	@Override
	public final Step getStep() {
		return ball;
	}

	@Override
	public final void update() {
		// halfway from start towards the ball, keeping the start's depth
		body.position.set(start);
		Vector3 v = tmp.set(ball.position); 
		v.z = start.z;
		float mod = v.dst(start) / 2f;
		// If the ball sits at start's x and y, the direction is zero and the position stays at
		// start.
		v = v.sub(start).nor().scl(mod);
		body.position.add(v);
		body.position.z = start.z;

		// The only extra point, 30% of the way from end to the target.
		body.lookAt(tmp.set(end).lerp(target.position, 0.3f));
	}
}
