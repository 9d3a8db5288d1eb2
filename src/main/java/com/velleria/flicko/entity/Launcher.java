/*
 * Anchor that also speeds the ball up on every hit.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;

/** Anchor that boosts the ball when hit */
public class Launcher extends Anchor {
    protected Launcher(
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
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);

        // Walker.boost sets speed 16 and acceleration -4 per second, so postUpdate brings it back
        // to the floor of 8 after about 2 seconds.
        ball.boost(16, 2);
    }
}
