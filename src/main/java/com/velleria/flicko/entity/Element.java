/*
 * Base for hittable scene bodies: each hit counts hitsLeft down, and reaching zero disables the
 * body and plays one shared hit effect at the ball in the body's first material colour. The effect
 * is static, fetched and switched off by the first update, and nulled by any dispose so a later
 * update fetches it again. Subclasses override the scoring, clearing and sound hooks.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Assets;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.Registry;

/** Body that gets disabled after a number of hits */
public class Element extends MovableNode {
    protected int hitsLeft;
    protected static EmitterNode hitEffect;

    public Element(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        hitsLeft = 1; // default value
    }

    @Override
    public void update() {
        super.update();
        setTransformEnabled(true);

        if (hitEffect == null) {
            hitEffect = Assets.getCellHit();
            if (hitEffect != null) {
                hitEffect.enabled = false;
            }
        }
    }

    @Override
    public void render() {
        // The cached transform follows the moves and turns made since the last frame.
        setTransformEnabled(true);
        super.render();
    }

    public void onHit(final Walker ball) {
        // The pre-decrement fires only on the exact step to zero: with the default 1 the first hit
        // disables, and later hits go negative without replaying the effect.
        if (--hitsLeft == 0) {
            enabled = false;
            hitEffect.setPosition(ball.position);
            final Color c = Registry.materials[materialIndices[0]].diffuse;
            hitEffect.setColor(c);
            hitEffect.stop();
        }
    }

    public final void setHitsLeft(final int n) {
        hitsLeft = n;
    }

    /**
     * Reports cleared once disabled.
     */
    public boolean isCleared() {
        return !enabled;
    }

    public int getPoints() {
        return 10;
    }

    /**
     * Default hooks; NotePlayer answers true here and overrides tick.
     */
    public boolean isSounding() {
        return false;
    }

    public void tick() {
    }

    @Override
    public void dispose() {
        super.dispose();
        hitEffect = null; // static resource shared among all Element instances
    }
}
