/*
 * Holds a scene's ambient colour, clear colour and linear fog range and pushes them to GL on each
 * update. The clear colour is set on every update, while ambient light and fog are set only when
 * lightingEnabled is on. With shaders, render passes the whole object to the renderer instead.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

public final class FogEnvironment extends Entity {
    
    private final float ambientArray[];
    private final float fogArray[];
    
    public Color ambientColor;
    public Color clearColor;
    public float fogStart;
    public float fogEnd;
        
    private FogEnvironment(short id, String name, float gravity, Color ambientColor, Color clearColor, float fogStart, float fogRange) {
        super(id, name);
        this.fogStart = fogStart;
        // fogEnd is stored as an absolute distance, so a start of 10 with a range of 40 gives an
        // end of 50.
        this.fogEnd = fogStart+fogRange;
        new Vector2(0, -gravity);
        this.ambientColor = ambientColor;
        this.clearColor = clearColor;
        // These float arrays are built once here, while the colour fields stay public. update
        // reads clearColor directly but takes the ambient and fog colours from these arrays.
        ambientArray = Utils.colorToFloats(ambientColor);
        fogArray = Utils.colorToFloats(clearColor);
    }
    
    public static FogEnvironment create(short id, String name, float gravity, Color ambientColor, Color clearColor, float fogStart, float fogRange) {
        return new FogEnvironment(id, name, gravity, ambientColor, clearColor, fogStart, fogRange);
    }

    @Override
    public final void update() {
        final GL20 glCommon = Gdx.gl;
        glCommon.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1.0f);
        if (lightingEnabled) {
            gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, ambientArray, 0);
            // Fog is switched on only when start or end is non-zero, so a start of 0 with a range
            // of 0 leaves the GL fog state untouched.
            if (fogStart != 0 || fogEnd != 0) {
                gl.glEnable(GL10.GL_FOG);
                gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
                gl.glFogfv(GL10.GL_FOG_COLOR, fogArray, 0);
                gl.glFogf(GL10.GL_FOG_START, fogStart);
                gl.glFogf(GL10.GL_FOG_END, fogEnd);
            }
        }
    }

    @Override
    public final void render() {
        if (useShaders) {
            renderer.setFog(this);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        clearColor = null;
        ambientColor = null;
    }
    
}
