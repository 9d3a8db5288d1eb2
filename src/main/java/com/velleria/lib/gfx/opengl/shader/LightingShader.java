/*
 * Feeds a GLSL program with one directional light, up to four other lights packed into flat
 * arrays, and per-material colour and texture uniforms. begin() restores a default directional
 * light, zeroes the light colours and intensities, and clears the upload flag. Each setLight call
 * then either writes the directional uniforms at once or appends the light to the arrays. The
 * first setMaterial after begin() uploads those arrays exactly once, so every setLight for a pass
 * must come before it. The remaining hooks write matrices or do nothing.
 */
package com.velleria.lib.gfx.opengl.shader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.FogEnvironment;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;
import com.velleria.lib.math.VectorMath;

import java.util.Arrays;

public final class LightingShader extends Shader
{
    private int lightCount;
    /**
     * Packed xyz triples for at most four non-directional lights (12 floats / 3), indexed by
     * lightCount * 3. Colours use the same layout, and intensities hold one float per light.
     */
    private final float[] lightPositions = new float[12]; 
    private final float[] lightColors = new float[12];
    private final float[] lightIntensities = new float[4];
    
    @Override 
    public final void setEye(Vector3 vector)
    {
        program.setUniformf("camPos", vector.x, vector.y, vector.z);
    }
    
    @Override
    public final void setLight(Light light, int index)
    {
        // Intensity grows with range: intensity 2 and range 10 give 2 * 10 / 2 = 10.
        float intensity = light.intensity * light.range / 2.0f;
        // type 1 is sent directly as the directional light
        if (light.lightType == 1)
        {
            // Rotates straight down (0,-1,0) by the light's Euler angles, then negates the result.
            // The colour is premultiplied by intensity here, unlike the array path.
            Vector3 dir = VectorMath.rotateByEuler(tmpDirection.set(0, -1, 0), light.rotation).scl(-1.0f);
            program.setUniformf("dirLightDir", dir.x, dir.y, dir.z);
            program.setUniformf("dirLightCol", light.color.r * intensity, light.color.g * intensity, light.color.b * intensity);
            return;
        }
        // The index argument is ignored, so the slot follows call order. A fifth non-directional
        // light since begin() would index past the arrays and throw
        // ArrayIndexOutOfBoundsException.
        int base = lightCount * 3;
        lightPositions[base] = light.position.x;
        lightPositions[base + 1] = light.position.y;
        lightPositions[base + 2] = light.position.z;
        lightColors[base] = light.color.r;
        lightColors[base + 1] = light.color.g;
        lightColors[base + 2] = light.color.b;
        lightIntensities[lightCount] = intensity;
        lightCount++;
    }
    
    @Override
    @SuppressWarnings("hiding")
    public final void setFog(FogEnvironment fog)
    {
    }

    @Override
    public final void setMaterial(Material m)
    {
        // uploaded is static, so it is shared by every instance. Lights added after this first
        // upload are not sent until after the next begin().
        if (! uploaded)
        {
            uploaded = true;
            // The whole arrays are sent. Slots past lightCount were zeroed by begin(), so they light
            // nothing.
            program.setUniform3fv("lightsPos", lightPositions, 0, lightPositions.length);
            program.setUniform3fv("lightsCol", lightColors, 0, lightColors.length);
            program.setUniform1fv("lightsInt", lightIntensities, 0, lightIntensities.length);
        }
        // Ambient is the material's ambient tinted by the sky's ambient colour, computed in a
        // shared temporary.
        tmpAmbient.set(m.ambient).mul(Registry.sky.ambientColor);  
        program.setUniformf("ambient", tmpAmbient.r, tmpAmbient.g, tmpAmbient.b);  
        program.setUniformf("color", m.diffuse.r, m.diffuse.g, m.diffuse.b);  
        // With no textures the mix is 0. Otherwise the loop binds only the first texture, to unit
        // 0, and uses uvs[0] as the mix; further ids are ignored.
        if (m.textureIds.length == 0) 
        {
            program.setUniformf("u_mix0", 0);
        }
        for (int i = 0; i < Math.min(1, m.textureIds.length); i++)
        {
                Registry.textures[m.textureIds[i]].texture.bind(i);
                program.setUniformi("u_texture0", i);
                program.setUniformf("u_mix0", m.uvs[i]);
        }
    }

    @Override
	public final void setLights(int value)
	{
	}

    @Override
    public final void setModel(final Matrix4 matrix)
    {
        program.setUniformMatrix("u_modelMatrix", matrix);
    }
    
    @Override
    public final void setNormal(Matrix4 matrix)
    {
    }
    
    @Override
    public final void setWorldView(final Matrix4 matrix)
    {
        // Writes the same uniform as setModel, so whichever of the two runs last wins.
        program.setUniformMatrix("u_modelMatrix", matrix);
    }
    
    @Override
    public final void setProjectionView(final Matrix4 matrix)
    {
        program.setUniformMatrix("u_projectionViewMatrix", matrix);
    }
    
    @Override
    public final void setWorldViewProjection(final Matrix4 matrix)
    {
        // Writes the same uniform as setProjectionView, so the last call wins.
        program.setUniformMatrix("u_projectionViewMatrix", matrix);
    }
    
    private static final Color tmpAmbient = new Color(Color.BLACK);
    private static final Vector3 tmpDirection = new Vector3();
    private static boolean uploaded;
    
    @Override
   	public final void begin()
   	{
   		super.begin();
   		// A pass with no type-1 light still gets white light along (0,-1,0).
   		program.setUniformf("dirLightDir", 0,-1,0);
   		program.setUniformf("dirLightCol", 1,1,1);
   		program.setUniformi("lights", 1);
   		// lightPositions is not cleared; resetting the count makes setLight overwrite it from slot
   		// 0.
   		lightCount = 0;
   		Arrays.fill(lightColors, 0);
   		Arrays.fill(lightIntensities, 0);
   		uploaded = false;
   	}
    
    @Override
	public final void end()
	{
		super.end();
	}

    @Override
    public final void dispose()
    {
        super.dispose();
        lightCount = 0;
    }

    public LightingShader(ShaderProgram program)
	{
		super(program);
	}
}
