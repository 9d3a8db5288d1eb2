/*
 * Anything that has a bounding box; Cell and Grid implement it by returning their own box.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.collision.BoundingBox;

public interface Bounded {

    public BoundingBox getBounds();
}
