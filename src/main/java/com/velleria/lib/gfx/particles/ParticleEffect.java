package com.velleria.lib.gfx.particles;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * A set of 3-D emitters that share one position and one direction.
 */
public class ParticleEffect implements Disposable {

    private final Array<ParticleEmitter> emitters = new Array<ParticleEmitter>(8);

    /**
     * The live array; emitters added to it belong to the effect.
     */
    public final Array<ParticleEmitter> getEmitters() {
        return emitters;
    }

    /**
     * Only the direction of the vector is kept, so it may be any length.
     */
    public final void setDirection(Vector3 direction) {
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).setDirection(direction);
        }
    }

    public final void setPosition(float x, float y, float z) {
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).setPosition(x, y, z);
        }
    }

    /**
     * Moves the effect on by delta seconds and draws it. Call between the batch's begin and end.
     */
    public final void draw(ParticleBatch batch, float delta) {
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).draw(batch, delta);
        }
    }

    /**
     * A continuous emitter never completes.
     */
    public final boolean isComplete() {
        for (int i = 0; i < emitters.size; i++) {
            if (!emitters.get(i).isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops every particle and starts the effect again from the beginning.
     */
    public final void reset() {
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).reset();
        }
    }

    /**
     * Disposes the textures of the emitters' images. Emitters sharing an image share its texture,
     * which is disposed more than once.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < emitters.size; i++) {
            for (Sprite sprite : emitters.get(i).values.getSprites()) {
                sprite.getTexture().dispose();
            }
        }
    }

}
