package com.velleria.lib.physics;

/** Bodies bounce with no energy loss */
public final class BounceResponder implements Responder {
    private float speed;

    /**
     * Example: scaled speed 3 against normal (0,1,0) gives velocity (0,3,0). Position is not
     * changed.
     */
    @Override public final void respond(Ellipsoid ellipsoid, float epsilon) {
        // speed is kept, direction becomes the hit plane normal
        speed = ellipsoid.scaledVelocity.len();
        ellipsoid.scaledVelocity.set(ellipsoid.hitPlane.normal).scl(speed);
    }
}
