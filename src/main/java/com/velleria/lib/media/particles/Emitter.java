package com.velleria.lib.media.particles;

import com.badlogic.gdx.files.FileHandle;
import com.velleria.lib.gfx.particles.ParticleEffect;
import com.velleria.lib.gfx.particles.ParticleEmitter;

/**
 * 3-D particle effect read from an ordinary libGDX particle file, with the images of its emitters
 * read from a folder. libGDX's 2-D effect does the reading; its emitters hold the values the 3-D
 * emitters run on.
 */
public class Emitter extends ParticleEffect {

    /**
     * Assets.loadEmitter passes EmitterNode's looping flag here.
     */
    private final boolean looping;
    private final com.badlogic.gdx.graphics.g2d.ParticleEffect source = new com.badlogic.gdx.graphics.g2d.ParticleEffect();

    /**
     * A looping effect makes every emitter continuous, whatever the file says; otherwise none is,
     * and the effect completes.
     */
    public Emitter(boolean looping) {
        this.looping = looping;
    }

    /**
     * Replaces the emitters by those of the file.
     */
    public final void loadFile(FileHandle file) {
        source.loadEmitters(file);
        getEmitters().clear();
        for (com.badlogic.gdx.graphics.g2d.ParticleEmitter values : source.getEmitters()) {
            values.setContinuous(looping);
            getEmitters().add(new ParticleEmitter(values));
        }
    }

    /**
     * Loads each emitter's images from dir by their file names, dropping the folders the file gives.
     * Call after loadFile and before the first draw.
     */
    public final void setImages(FileHandle dir) {
        source.loadEmitterImages(dir);
    }

    /**
     * Disposes the images and drops the emitters, so the effect draws nothing afterwards.
     */
    public final void release() {
        dispose();
        getEmitters().clear();
    }

}
