package com.velleria.lib.physics;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/**
 * Ellipsoid collision state. Position and velocity are kept scaled by the
 * reciprocal of the radii.
 */
public final class Ellipsoid {
    /** Radius */
    protected float radiusX, radiusY, radiusZ;
    /** Reciprocal of radius */
    protected float invRadiusX, invRadiusY, invRadiusZ;

    /** Velocity scaled by the reciprocal of the radii */
    public final Vector3 scaledVelocity = new Vector3();
    /** Normalized velocity */
    public final Vector3 unitVelocity = new Vector3();

    /** Position scaled by the reciprocal of the radii */
    public final Vector3 scaledPosition = new Vector3();

    /** {@code true} if colliding */
    protected boolean hit;

    /** Distance to nearest geometry hit */
    protected float nearestDistance = Float.MAX_VALUE;

    /** Contact position */
    protected final Vector3 collisionPoint = new Vector3();

    /** Hit plane in scaled space */
    protected final Plane hitPlane = new Plane(new Vector3(), 0);

    /** Collision type */
    public CollisionType type;

    /**
     *
     * @param position ellipsoid center
     * @param velocity ellipsoid velocity (non-unit-length)
     * @param radiusX whole horizontal (X) axis radius
     * @param radiusY whole vertical (Y) axis radius
     * @param radiusZ whole horizontal (Z) axis radius
     */
    public Ellipsoid(Vector3 position, Vector3 velocity, float radiusX, float radiusY, float radiusZ) {
        // Radii go first because setPositionAndVelocity scales by their reciprocals.
        setRadii(tmpScale.set(radiusX, radiusY, radiusZ));
        setPositionAndVelocity(position, velocity);
    }

    /** {@code true} if ellipsoid hits geometry */
    public final boolean isHit() { return hit; }

    /** Collision point */
    public final Vector3 getCollisionPoint() { return collisionPoint; }

    /**
     * Float.MAX_VALUE until a hit records a distance, and reset on every setPositionAndVelocity.
     */
    public final float getNearestDistance() { return nearestDistance; }

    /**
     * Sets actual position and velocity used for hit tests and clears previous hit data.
     *
     * @param position ellipsoid center
     * @param velocity ellipsoid velocity (non-unit-length)
     */
    public final void setPositionAndVelocity(Vector3 position, Vector3 velocity) {
        // Scaling by the reciprocal radii turns the ellipsoid into a unit sphere. For example,
        // velocity (4,2,0) with radii (2,1,1) becomes (2,2,0).
        scaledVelocity.set(
            velocity.x * invRadiusX,
            velocity.y * invRadiusY,
            velocity.z * invRadiusZ);
        // Normalized from the scaled velocity, so the responders move the scaled position along
        // the swept direction. A zero velocity stays zero.
        unitVelocity.set(scaledVelocity).nor();
        scaledPosition.set(
            position.x * invRadiusX,
            position.y * invRadiusY,
            position.z * invRadiusZ);
        // override previous hit data
        hit = false;
        nearestDistance = Float.MAX_VALUE;
        collisionPoint.set(0, 0, 0);
    }

    /** @param radius whole axes radius (half size) */
    public final void setRadii(Vector3 radius) {
        radiusX = radius.x;
        radiusY = radius.y;
        radiusZ = radius.z;

        // A zero radius gives an infinite reciprocal, so every radius must be non-zero.
        invRadiusX = 1 / radiusX;
        invRadiusY = 1 / radiusY;
        invRadiusZ = 1 / radiusZ;
    }

    /**
     * Static scratch vector used by the constructor and shared by all instances.
     */
    private static final Vector3 tmpScale = new Vector3();
}
