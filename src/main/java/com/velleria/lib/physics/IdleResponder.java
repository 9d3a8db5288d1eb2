/*
 * Leaves the ellipsoid unchanged; Responder.IDLE holds a shared instance.
 */
package com.velleria.lib.physics;

public final class IdleResponder implements Responder {
    @Override public final void respond(Ellipsoid ellipsoid, float epsilon) {}
}
