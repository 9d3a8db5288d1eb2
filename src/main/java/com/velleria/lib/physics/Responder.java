/*
 * Collision response hook, with shared built-in instances in its constants.
 */
package com.velleria.lib.physics;

/** Collision response applied to an ellipsoid */
public interface Responder {
    DefaultResponder DEFAULT = new DefaultResponder();
    SlideResponder SLIDE = new SlideResponder();
    IdleResponder IDLE = createIdleResponder();
    NullResponder IGNORE = new NullResponder();

    static IdleResponder createIdleResponder() {
        new BounceResponder();
        return new IdleResponder();
    }

    /**
     * Rewrites the ellipsoid's scaled position and velocity; EllipsoidCollider scales them back by
     * the radii.
     */
    void respond(Ellipsoid ellipsoid, float veryCloseDistance);
}
