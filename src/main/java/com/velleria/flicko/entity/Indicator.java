/*
 * Shows the aim line as two pulsing markers that slide from a start point toward an end point.
 * advance moves both markers and queues them in the shared decal batch. The static draw then
 * renders them with additive blending and depth writes off. The decal array and the scratch vector
 * are static, so every instance shares them.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Utils;
import com.velleria.lib.gfx.opengl.GraphicsContext;

/**
 * Aim indicator.
 */
public final class Indicator implements Disposable {
    private static final Decal[] decals = new Decal[2];

    private float pulse;
    private float offset;
    private final Vector3 startPoint = new Vector3();
    private final Vector3 endPoint = new Vector3();

    private TextureRegion region = Assets.getAimRegion();

    public Indicator() {
        for (int i = 0; i < 2; i++) {
            decals[i] = Decal.newDecal(region, true);
            decals[i].setDimensions(2.0f, 2.0f);
            decals[i].setColor(1.0f, 0.2f, 0.2f, 1.0f);
            decals[i].setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
    }

    public void advance(float delta) {
        // pulse grows four units per second and wraps back by 0.5. The two markers sit half a path
        // apart, so they cycle together; for example, pulse 0.3 places them at 30% and 80% of the
        // way from start to end.
        pulse += delta * 4f;
        if (pulse > 0.5f) {
            pulse -= 0.5f;
        }
        offset = 0f;
        for (int i = 0; i < 2; i++) {
            scratch.set(startPoint).lerp(endPoint, pulse + offset);
            decals[i].setPosition(scratch.x, scratch.y, scratch.z);
            // Queuing the decals here is what lets the static draw show the positions just
            // computed.
            GraphicsContext.decalBatch.add(decals[i]);
            offset += 0.5f;
        }
    }

    public static void draw(Camera camera) {
        GL20 gl = Gdx.gl;

        if (Entity.lightingEnabled) {
            gl.glDisable(GL10.GL_LIGHTING);
        }
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        gl.glDepthMask(false);

        GraphicsContext.drawDecals(decals, camera);

        if (Entity.lightingEnabled) {
            gl.glEnable(GL10.GL_LIGHTING);
        } else {
            Entity.renderer.begin();
        }
    }

    public void setStart(Vector3 v) {
        startPoint.set(v);
    }

    public void setEnd(Vector3 v) {
        endPoint.set(v);
    }

    public TextureRegion getRegion() {
        return region;
    }

    private static Vector3 scratch = new Vector3();

    @Override
    public void dispose() {
        Utils.clearArray(decals);
    }
}
