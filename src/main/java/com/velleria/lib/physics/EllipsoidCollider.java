package com.velleria.lib.physics;

import com.badlogic.gdx.math.Vector3;

public final class EllipsoidCollider {
    private final Ellipsoid ellipsoid;

    private Responder responder;

    /**
     * The half extents become the radii. collideAndSlide replaces them with its radius argument on
     * every call.
     */
    public EllipsoidCollider(float halfWidth, float halfHeight, float halfDepth, Responder responder) {
        ellipsoid = new Ellipsoid(new Vector3(), new Vector3(), halfWidth, halfHeight, halfDepth);
        this.responder = responder;
    }

    public EllipsoidCollider(float halfWidth, float halfHeight, float halfDepth) {
        this(halfWidth, halfHeight, halfDepth, Responder.DEFAULT);
    }

    public final void setResponder(Responder responder) { this.responder = responder; }

    /**
     * If it collides:
     *  the responder is applied and {@code position} and {@code velocity}
     *  are updated in place from its result, up to 5 times.
     * Else:
     *  Just applies to the position the given velocity.
     *
     * @param position in geometry coordinates
     * @param velocity in geometry coordinates
     * @param radius actual collider size before collision response
     * @return {@code true} if collision occurred
     */
    public final boolean collideAndSlide(TriangleMesh geometry, Vector3 position,
                                         Vector3 velocity, Vector3 radius) {
        boolean collisions = false;
        int recursionCount = 0;
        final int recursionDepth = 5;
        final float verySmallDistance = 0.0001f;
        // Radii are set once before the loop, so every pass scales and unscales with the same
        // values.
        ellipsoid.setRadii(radius);

        // Each pass clears the hit data, tests against the mesh, and lets the responder rewrite
        // the scaled position and velocity.
        do {
            // set the scaled variables before colliding
            ellipsoid.setPositionAndVelocity(position, velocity);

            // check for collision
            CollisionTests.collideMesh(geometry, ellipsoid);

            // check if there was a collision
            if (ellipsoid.isHit()) {
                // respond to the collision
                if (recursionCount < recursionDepth) {
                    // Stays true once any response has run, even if later passes find no hit.
                    collisions = true;
                    responder.respond(ellipsoid, verySmallDistance);

                    if(velocity.len() < verySmallDistance) { // our speed will do us no good
                        break;
                    }

                    // return back to 3d space
                    position.set(ellipsoid.scaledPosition)
                        .scl(ellipsoid.radiusX, ellipsoid.radiusY, ellipsoid.radiusZ);
                    // Multiplying by the radii undoes the scaling. For example, scaled (1,0.5,0)
                    // with radii (2,2,1) gives (2,1,0).
                    velocity.set(ellipsoid.scaledVelocity)
                        .scl(ellipsoid.radiusX, ellipsoid.radiusY, ellipsoid.radiusZ);

                    // After five responses a further hit falls through, and the remaining velocity
                    // is applied directly.
                    recursionCount++;
                    continue;
                }
            }
            // apply remaining velocity to position
            position.add(velocity);
            // Reached when there is no hit or the cap is reached. position then holds the final
            // result.
            break;
        } while(true);
        return collisions;
    }
}
