/*
 * Element that is never used up: it starts with Integer.MAX_VALUE hits and turns itself back on
 * after each hit, so it stays in play without ever counting as cleared.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;

/** Element that stays enabled when hit */
public class Anchor extends Element {
    protected Anchor(
            final short index,
            final String name,
            final short type,
            final short[] faces,
            final Vector3 position,
            final Vector3 rotation,
            final Vector3 scale,
            final short parentIndex,
            final short sceneIndex,
            final short state,
            final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        setHitsLeft(Integer.MAX_VALUE);
    }

    @Override
    public void onHit(final Walker ball) {
        super.onHit(ball);
        // Runs after super.onHit, so even a hit that counted down to zero and disabled it leaves
        // the anchor enabled.
        enabled = true;
    }

    @Override
    public final boolean isCleared() {
        // Never reports cleared, and returns 0 where Element returns 10.
        return false;
    }

    @Override
    public final int getPoints() {
        return 0;
    }
}
