package com.velleria.lib.engine.core.action.move;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.engine.core.action.BodyAction;
import com.velleria.lib.math.VectorMath;

public final class MoveAction extends BodyAction
{
	private static final Vector3 tmpDelta = new Vector3();
	private static final BodyActionPool POOL = new MoveActionPool(4, 100);
	
	private MovableNode movable;
	
	private Body	body;
	private Vector3	lastDirection;
	private Vector3	target;
	private Vector3	guide;
	private float	speed;
	private boolean done;
	
	public static MoveAction create (Vector3 target_, float timeLimit_, Vector3 guide_)
	{
		MoveAction r 	   = (MoveAction) POOL.obtainPage();
		// Target is copied, so later changes to the caller's vector do not alter this move.
		r.target 	   = target_.cpy();
		// The offset shrinks at this rate, so it reaches zero when the time limit runs out.
		r.speed		   = target_.len() / timeLimit_;
		r.lastDirection= new Vector3();
		r.guide		   = guide_;
		
		return r;
	}
	
	@Override
	public final void start (Body body_)
	{
		body = body_;
		movable = body instanceof MovableNode ? (MovableNode) body : null;
		// A speed of zero marks the move finished before any step runs.
		done  	= speed == 0;
		
		// velocity holds the body's remaining offset, and each step moves it toward zero.
		body.velocity.set(target);
		lastDirection.set(0, 0, 0);
	}

	@Override
	public final void step (float delt)
	{		
		if (!done)
		{
			// Shared scratch vector for all actions; it is valid only within this call.
			tmpDelta.set(body.velocity).nor();
			// the movable node is re-oriented only when the direction changes
			boolean move = !tmpDelta.epsilonEquals(lastDirection, 0.01f) && guide != null && movable != null;
			if (move) 
			{
				lastDirection.set(tmpDelta);
			}

			// actualizo posicion (a last step longer than the offset stops at zero)
			body.velocity.add(tmpDelta.scl(-Math.min(speed * delt, body.velocity.len())));
			// The move ends once every component of the remaining offset is within 0.01 of zero,
			// and the offset is then snapped to exactly zero.
			done = body.velocity.epsilonEquals(VectorMath.ZERO, 0.01f);
			
			if (done)
			{
				body.velocity.set(0, 0, 0);
				return;
			}

			if (move) 
			{
				VectorMath.alignVector(movable.upVector, movable.rightVector, movable.directionVector, movable.velocity);
				movable.rotation.set(VectorMath.toEulerAngles(movable.upVector, movable.rightVector, movable.directionVector));
			}
		}
	}
		
	@Override
	public final void reset ()
	{
		super.reset();
		// After reset this instance belongs to the pool again and must not be stepped or started
		// by its old owner.
		POOL.free(this);
	}
	
	@Override
	public final boolean isDone ()
	{
		return done;
	}
}
