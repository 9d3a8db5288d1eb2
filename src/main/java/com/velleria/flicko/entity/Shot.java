/*
 * A projectile body with no mesh of its own, shown through an attached glow emitter that launch,
 * deactivate and tint all depend on. It switches itself off once its depth passes 30 units in
 * either direction.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.EmitterNode;

public class Shot extends Body {
    private EmitterNode glow;

    protected Shot(short index, String name, short category, short[] collideWith, Vector3 position, Vector3 rotation,
                   Vector3 scale, short type, short group, short ipoIndex, short[] textureIndices) {
        super(index, name, category, collideWith, position, rotation, scale, type, ipoIndex, textureIndices);
    }

    @Override
    public final void postUpdate() {
        if (Math.abs(position.z) > 30f) {
            deactivate();
        }
    }

    @Override
    public final void render() {
    }

    /**
     * setGlow() must have been called first. launch, deactivate and tint all use glow.
     */
    public final void launch(Body src, Body dest) {
        enabled = true;
        glow.enabled = true;

        // place at source
        position.set(src.position);

        // set trajectory toward dest
        velocity.set(dest.position).sub(position).nor().scl(10 * deltaTime);
    }

    public final void deactivate() {
        enabled = false;
        glow.enabled = false;
    }

    final void setGlow(EmitterNode glow) {
        this.glow = glow;
    }

    public final void tint(Color color) {
        glow.setColor(color);
    }
}
