/*
 * Moves a hit ellipsoid to just short of the contact and turns its velocity off the hit plane,
 * keeping its speed.
 */
package com.velleria.lib.physics;

import com.badlogic.gdx.math.Vector3;

public final class DefaultResponder implements Responder
{
	private static Vector3 tmp = new Vector3();
	private Vector3
		velocityDirection = new Vector3(),
		planeNormal = new Vector3();
		
	@Override
	public final void respond(Ellipsoid e, float veryCloseDistance)
	{
		if (e.nearestDistance == 0.0f) 
		{
			float x = e.hitPlane.distance (e.scaledPosition);
			// Pushes out along the normal to 1 + veryCloseDistance from the plane: at distance 0.4
			// and 0.005 it moves 0.605.
			e.scaledPosition.add (tmp.set(e.hitPlane.normal).scl(1f - x + veryCloseDistance));
			e.nearestDistance = veryCloseDistance;
		}
		if (e.nearestDistance >= veryCloseDistance) 
		{
			tmp.set(e.unitVelocity).scl(e.nearestDistance - veryCloseDistance);
			e.scaledPosition.add(tmp);
			tmp.nor();
			e.collisionPoint.sub(tmp.scl(veryCloseDistance));
		}
		
		velocityDirection.set(e.scaledVelocity).nor();
		
		planeNormal.set(e.hitPlane.normal);
		
		// el resto calculo el siguiente punto de deslizamiento
		float x = planeNormal.dot(tmp.set(velocityDirection).scl(-1));
		// Reflects the direction across the plane: d=(0,0,-1), n=(0,0,1) gives (0,0,1).
		Vector3 slidePoint = planeNormal.scl(2 * x).add(velocityDirection).nor();
		
		e.unitVelocity.set(slidePoint);
		e.scaledVelocity.set(slidePoint.scl(e.scaledVelocity.len()));
	}
}
