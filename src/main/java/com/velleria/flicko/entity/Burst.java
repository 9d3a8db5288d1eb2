/*
 * Plays a one-second spark effect at the paddle after it hides, then hands control back to the
 * paddle. The constructor builds the sparks from the paddle's first material texture and from the
 * indicator's region, so the paddle's indicator must exist first. start puts every spark at the
 * paddle, advance counts time and calls restore once more than a second has passed, and draw
 * renders only while running. The spark array is static, so all instances share it and the last
 * one built fills it.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Utils;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.asset.TextureCache;

/**
 * Paddle burst.
 */
public final class Burst implements Disposable {
    private static final Spark[] sparks = new Spark[10];

    private boolean running;
    private float elapsed;
    private final Paddle pad;

    public Burst(Paddle pad) {
        this.pad = pad;
        Texture texture = TextureCache.getTexture(
                Registry.textures[Registry.materials[pad.materialIndices[0]].textureIds[0]]);
        TextureRegion baseRegion = new TextureRegion(texture);
        TextureRegion indicatorRegion = pad.indicator.getRegion();

        for (int i = 0; i < sparks.length; i++) {
            boolean b = i == 0;
            // Spark 0 uses the paddle texture with speed 0 and stays put. The others use the
            // indicator region and move outward at speed 4, each at i/9 of a full turn; for
            // example, i = 3 gives 120 degrees.
            Spark spark = Spark.create(b ? baseRegion : indicatorRegion, false, i / 9f * 360f, b ? 0.0f : 4.0f, 2f, 1f);
            spark.setDimensions(4.0f, 4.0f);
            spark.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            sparks[i] = spark;
        }
        running = false;
    }

    public void advance(float delta) {
        if (!running) {
            return;
        }

        elapsed += delta;
        // Sparks are built with a one-second lifetime, so this threshold ends the effect as they
        // finish fading.
        if (elapsed > 1f) {
            running = false;
            pad.restore();
        }
    }

    public void draw(Camera camera) {
        if (!running) {
            return;
        }

        GL20 gl = Gdx.gl;
        if (Entity.lightingEnabled) {
            gl.glDisable(GL10.GL_LIGHTING);
        }
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        gl.glDepthMask(false);

        GraphicsContext.drawDecals(sparks, camera);

        if (Entity.lightingEnabled) {
            gl.glEnable(GL10.GL_LIGHTING);
        } else {
            Entity.renderer.begin();
        }
    }


    public void start() {
        running = true;
        elapsed = 0.0f;
        for (Spark spark : sparks) {
            spark.place(pad.position);
        }
    }

    @Override
    public void dispose() {
        Utils.clearArray(sparks);
    }
}
