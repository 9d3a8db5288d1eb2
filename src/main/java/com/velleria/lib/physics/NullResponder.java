/*
 * Leaves the ellipsoid unchanged; Responder.IGNORE holds a shared instance.
 */
package com.velleria.lib.physics;

public final class NullResponder implements Responder {
    @Override public final void respond(Ellipsoid ellipsoid, float epsilon) {}
}
