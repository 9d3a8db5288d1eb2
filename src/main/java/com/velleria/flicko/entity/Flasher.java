/*
 * Element that takes three hits and fades with each: render lowers the shared material's alpha to
 * hitsLeft / 3 for its own draw and puts the colour back afterwards, and every hit that leaves it
 * standing plays the hit effect in the ball's colour.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;

/** Element that fades as the count of hits goes down */
public final class Flasher extends Element {
    private static final Color savedColor = new Color();
    private static final Color tint = new Color();

    public Flasher(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        hitsLeft = 3;
    }

    @Override
    public final void render() {
        // save original material / color
        final Material m = Registry.materials[materialIndices[0]];
        savedColor.set(m.diffuse);

        // object alpha based on remaining hits
        tint.set(savedColor);
        // 3 hits left gives alpha 1, 2 gives about 0.67, and 1 gives about 0.33.
        tint.a = hitsLeft / 3f;
        m.setDiffuse(tint);

        // render and restore original material color
        super.render();
        m.setDiffuse(savedColor);
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);

        // The final hit already played the effect through Element.onHit in this element's colour;
        // earlier hits play it here instead.
        if (enabled) {
            hitEffect.setPosition(ball.position);
            final Color c = Registry.materials[ball.materialIndices[0]].diffuse;
            hitEffect.setColor(c);
            hitEffect.stop();
        }
    }
}
