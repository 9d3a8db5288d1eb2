package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;

/** Plain element with default behaviour */
public final class Fixture extends Element {
    /**
     * Adds nothing to Element: one hit disables it, and it reports cleared once disabled.
     */
    public Fixture(final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
                   final Vector3 scale, final short parentIndex, final short sceneIndex, final short state,
                   final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
    }
}
