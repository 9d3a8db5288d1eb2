/*
 * Anything with a Scope and a bounding box. Its getBounds has the same signature as Bounded's.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.collision.BoundingBox;

public interface Scoped {

    public Scope getScope();

    public BoundingBox getBounds();
}
