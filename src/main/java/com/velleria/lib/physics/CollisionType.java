package com.velleria.lib.physics;

/**
 * Kind of contact found by a collision test, stored in Ellipsoid.type.
 */
public enum CollisionType {
    /**
     * this collision type means that the ellipsoid has hit a polygon plane
     * somewhere in its interior
     */
    Plane,
    /**
     * this collision type means that the ellipsoid has hit a polygon vertex on its
     * surface
     */
    Vertex,
    /**
     * this collision type means that the ellipsoid has hit a polygon edge on its
     * surface
     */
    Edge,

    /** this collision type means that the ellipsoid is already stuck in the plane */
    Embedded
}
