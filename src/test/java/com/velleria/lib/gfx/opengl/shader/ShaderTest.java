/*
 * Runs in a real GL window and builds one tiny program that sums the first two slots of lightsInt.
 * A plain Shader and a LightingShader share that program, and a third Shader on null is disposed
 * first; both of the others must still work afterwards. Two lighting passes follow, the first with
 * two lights and the second with one. After each pass the second slot is read back from GL: 0.5 is
 * expected after the first pass and 0 after the second, so slots a pass does not fill are cleared.
 */
package com.velleria.lib.gfx.opengl.shader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.BufferUtils;
import com.velleria.lib.app.GlWindow;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.FogEnvironment;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Two shaders on one small program that reads the intensities of the lights.
 */
class ShaderTest {
	@Test
	void anotherShadersDisposeLeavesOneUsableAndAPassWithFewerLightsDropsTheRest() throws Exception {
		assertEquals("[0.5, 0.0]", GlWindow.run(() -> {
			// With pedantic off, libGDX ignores uniforms the program does not declare, so the
			// shaders can set more than this small program reads.
			ShaderProgram.pedantic = false;
			ShaderProgram program = new ShaderProgram("uniform float lightsInt[4]; attribute vec4 a_position; varying float v;"
				+ " void main() { v = lightsInt[0] + lightsInt[1]; gl_Position = a_position; }",
				"varying float v; void main() { gl_FragColor = vec4(v); }");
			Shader plain = new Shader(program);
			LightingShader lighting = new LightingShader(program);
			new Shader(null).dispose();
			Light lamp = light(), other = light();
			plain.begin();
			plain.setLight(lamp, 0);
			plain.end();

			Entity.useShaders = true;
			Registry.sky = FogEnvironment.create((short) 0, "sky", 0, new Color(), new Color(), 0, 1);
			Material m = Material.create((short) 0, "m", new Color(), new Color(), 1, 1, 0, 0, 0, new short[0], null, null, null, null);
			List<Float> second = new ArrayList<Float>();
			for (Light[] pass : new Light[][] { { lamp, other }, { lamp } }) {
				lighting.begin();
				for (Light l : pass) lighting.setLight(l, 0);
				lighting.setMaterial(m);
				FloatBuffer value = BufferUtils.newFloatBuffer(16);
				// The uniform is read back while the program is still bound, before end. The
				// buffer has room for 16 floats, but only the first is used.
				Gdx.gl20.glGetUniformfv(program.getHandle(), program.fetchUniformLocation("lightsInt[1]", false), value);
				second.add(value.get(0));
				lighting.end();
			}
			return second.toString();
		}));
	}

	/** A white point light of intensity 1 and range 1, so 0.5 reaches the shader */
	private static Light light() {
		// The light is white, with intensity 1 and range 1.
		return Light.create((short) 0, "lamp", (short) 0, new Vector3(), null, new Color(1, 1, 1, 1), 1, 0, 0, (short) 0, 1, 0, 0);
	}
}
