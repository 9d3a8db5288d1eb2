package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Assets;
import com.velleria.flicko.screen.GameActions;
import com.velleria.lib.core.Body;

/** Element that acts on the enabled cells of the scene when hit */
public final class Magnet extends Element {
    private final float radius;

    public Magnet(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        // The radius is fixed at 3 and only read through getRadius().
        radius = 3f;
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);

        // check every enabled cell against this magnet
        for (final Body t : Assets.getCells()) {
            if (t.enabled) {
                // super.onHit has already run, so a magnet on its last hit is disabled and
                // skipped. The cells are Elements.
                GameActions.checkMagnetProximity(this, (Element)t);
            }
        }
    }

    public final float getRadius() {
        return radius;
    }
}
