package com.velleria.lib.physics;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/** Entity slides along obstacles */
public final class SlideResponder implements Responder {
    /**
     * Scratch fields keep each response free of allocation, but tie an instance to one thread at a
     * time.
     */
    private final Vector3 tmpPosition = new Vector3();
    private final Vector3 tmpDestination = new Vector3();
    private final Vector3 tmpSlide = new Vector3();
    private final Vector3 tmpVector = new Vector3();
    private final Vector3 tmpPrevious = new Vector3();
    private final Vector3 tmpNormal = new Vector3();
    private final Plane slidePlane = new Plane(new Vector3(), 0);

    @Override public final void respond(Ellipsoid ellipsoid, float epsilon) {
        // Only an exact zero distance counts as embedded.
        if (ellipsoid.getNearestDistance() == 0) { // embedded
            float distance = ellipsoid.hitPlane.distance(ellipsoid.scaledPosition);
            // prevent sinking: move the particle to approx plane surface
            ellipsoid.scaledPosition.add(tmpVector.set(ellipsoid.hitPlane.normal)
                .scl(1 - distance + epsilon));
            // Set to epsilon so the next step moves by zero but still pulls the collision point
            // back.
            ellipsoid.nearestDistance = epsilon;
        }

        // intended destination without collision
        tmpPosition.set(ellipsoid.scaledPosition)
            .add(ellipsoid.scaledVelocity); // basically: position += velocity
        // The destination stays at the current position when the hit is closer than epsilon.
        tmpDestination.set(ellipsoid.scaledPosition);
        // move close to the hit, leaving epsilon distance
        if (ellipsoid.getNearestDistance() >= epsilon) {
            // Example: with nearest distance 0.5 and epsilon 0.0001, the ellipsoid moves 0.4999
            // along its velocity.
            tmpVector.set(ellipsoid.scaledVelocity)
                .nor()
                .scl(ellipsoid.getNearestDistance() - epsilon);
            tmpDestination.add(tmpVector);

            // pull the collision point back by epsilon along velocity
            tmpVector.nor();
            ellipsoid.getCollisionPoint()
                .sub(tmpVector.scl(epsilon));
        }

        // compute sliding plane
        tmpPrevious.set(ellipsoid.getCollisionPoint());
        // The normal points from the contact to the new center, so the slide plane is tangent to
        // the unit sphere at the contact.
        tmpNormal.set(tmpDestination)
            .sub(ellipsoid.getCollisionPoint())
            .nor();
        slidePlane.set(tmpPrevious, tmpNormal);

        // project intended destination onto sliding plane to get sliding vector
        tmpSlide.set(tmpPosition)
            .sub(slidePlane.normal.scl(slidePlane.distance(tmpPosition)));
        // The slide vector runs from the contact to the projected destination and becomes the next
        // pass's velocity. mul changed slidePlane.normal in place, and set rebuilds it on each
        // call.
        tmpVector.set(tmpSlide)
            .sub(ellipsoid.getCollisionPoint());

        // assign sliding results
        ellipsoid.scaledVelocity.set(tmpVector);
        ellipsoid.scaledPosition.set(tmpDestination);
        ellipsoid.unitVelocity.set(tmpVector).nor();
    }
}
