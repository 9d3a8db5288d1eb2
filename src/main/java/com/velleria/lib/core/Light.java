/*
 * Builds point, sun and spot lights and either hands them to the active shader renderer or loads
 * them into an OpenGL fixed-function light. The constructor folds intensity into the color and
 * precomputes spot cutoff, spot exponent and attenuation; render then sends these, with position
 * or direction, to the GL light held in glIndex, which stays 0 until setGlIndex assigns it.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.math.VectorMath;

/**
 * A scene light, drawn through fixed-function OpenGL or the active renderer.
 */
public class Light extends Entity {

	public Vector3 position, rotation;
	public Color color;
	public short lightType, attenuationType;
	public float range, intensity, cosCutoff, radius;

	private static final float[] tmpArray = { 0, 0, 0, 0 };
	private int glIndex;
	private float spotCutoff, spotExponent, quadraticAtten, linearAtten;

	private Light(short lightId, String name, short lightType, Vector3 position,
			Vector3 direction, Color color, float intensity, float spotAngle,
			float radius, short attenuationType, float range, float linearScale,
			float quadraticScale) {
		super(lightId, name);
		this.typeId = lightId;
		this.name = name;
		this.position = position;
		this.rotation = direction;
		this.lightType = lightType;
		this.intensity = intensity;

		// prepares the lighting
		this.color = new Color(color);
		color.a = 1;
		// Intensity is folded into RGB once here, so intensity 2 on red 0.5 gives 1.0; alpha is
		// not scaled.
		this.color.r *= intensity;
		this.color.g *= intensity;
		this.color.b *= intensity;
		this.attenuationType = attenuationType;
		this.range           = range;
		// Shaders get the cosine of the half angle, so 60 degrees gives about 0.866; otherwise the
		// raw full angle is kept.
		this.cosCutoff	     = useShaders ? MathUtils.cosDeg(spotAngle / 2)
								: spotAngle;
		this.radius          = radius;

		// GL_SPOT_CUTOFF takes the half angle in degrees, so a 60 degree spot sends 30.
		spotCutoff = spotAngle / 2;
		spotExponent = radius * 16;

		// Attenuation is only precomputed with lighting on, otherwise both factors stay 0; with
		// range 10, quadratic gives linear 0.1 and quadratic 0.01.
		if (lightingEnabled) {
			switch (attenuationType) {
			case 1: // linear
				linearAtten = 1 / range;
				break;

			case 2: // quadratic
				linearAtten = 1 / range;
				quadraticAtten = 1 / (range * range);
				break;

			case 3: // scaled
				// The given scales multiply the range terms, so linearScale 2 over range 10 gives
				// 0.2.
				linearAtten = linearScale / range;
				quadraticAtten = quadraticScale / (range * range);
			}
		}

		enabled = false;
	}

	public static Light create(short lightId, String name, short lightType,
			Vector3 position, Vector3 direction, Color color, float intensity,
			float spotAngle, float radius, short attenuationType, float range,
			float linearScale, float quadraticScale) {

		// Sun lights get no position and no attenuation, point lights no direction; any other
		// lightType yields null.
		switch (lightType) {
		case 0: // point
			return new Light(lightId, name, (short) 0, position, null,
					color, intensity, 0, 0, attenuationType, range,
					linearScale, quadraticScale);

		case 1: // sun
			return new Light(lightId, name, (short) 1, null, direction, color,
					intensity, 0, 0, (short) 0, 0, 0, 0);

		case 2: // spot
			return new Light(lightId, name, (short) 2, position, direction, color,
					intensity, spotAngle, radius, attenuationType, range,
					linearScale, quadraticScale);
		}
		return null;
	}

	@Override
	public final void render() {
		// The shader path passes the light and its slot to the renderer and skips every GL call
		// below.
		if (useShaders) {
			renderer.setLight(this, glIndex);
			return;
		}

		tmpArray[0] = color.r;
		tmpArray[1] = color.g;
		tmpArray[2] = color.b;
		tmpArray[3] = color.a;

		gl.glLightfv(glIndex, GL10.GL_DIFFUSE, tmpArray, 0);
		gl.glLightfv(glIndex, GL10.GL_SPECULAR, tmpArray, 0);

		// directions are given in the light's local coordinates and rotated by
		// its euler angles; OpenGL then multiplies them by the current
		// model-view matrix
		switch (lightType) {

		// No break: spot lights fall through to the point case so they also set attenuation and
		// position.
		case 2: // spot, then continues with the point settings
			gl.glLightf(glIndex, GL10.GL_SPOT_EXPONENT, spotExponent);
			gl.glLightf(glIndex, GL10.GL_SPOT_CUTOFF, spotCutoff);
			// The spot points along local -Y, with w 0, rotated by the euler angles in rotation.
			tmpArray[0] = 0;
			tmpArray[1] = -1;
			tmpArray[2] = 0;
			tmpArray[3] = 0;
			Matrix4.rot(VectorMath.eulerToMatrix(rotation).val, tmpArray);
			gl.glLightfv(glIndex, GL10.GL_SPOT_DIRECTION, tmpArray, 0);

		case 0: // point
			// The cases fall through, so quadratic and scaled send quadratic, linear and constant
			// 1, linear sends linear and constant, and 0 sends constant only.
			switch (attenuationType) {
			case 3: // scaled, sent like quadratic
			case 2:
				gl.glLightf(glIndex, GL10.GL_QUADRATIC_ATTENUATION, quadraticAtten);
			case 1:
				gl.glLightf(glIndex, GL10.GL_LINEAR_ATTENUATION, linearAtten);
			case 0:
				gl.glLightf(glIndex, GL10.GL_CONSTANT_ATTENUATION, 1);
				break;
			default:
				break;
			}

			tmpArray[0] = position.x;
			tmpArray[1] = position.y;
			tmpArray[2] = position.z;
			tmpArray[3] = 1; // not a directional(sun) light

			gl.glLightfv(glIndex, GL10.GL_POSITION, tmpArray, 0); // set light position
			break;

		case 1: // sun
			// A w of 0 makes GL treat the vector as a direction, so the sun uses local +Y rotated
			// by its euler angles.
			tmpArray[0] = 0;
			tmpArray[1] = 1;
			tmpArray[2] = 0;
			tmpArray[3] = 0;

			Matrix4.rot(VectorMath.eulerToMatrix(rotation).val, tmpArray);
			gl.glLightfv(glIndex, GL10.GL_POSITION, tmpArray, 0); // set light position
		}
	}

	public final void setGlIndex(int index) {
		glIndex = index;
	}

	/**
	 * glIndex goes straight to glEnable, so it must hold a GL light constant such as GL_LIGHT0
	 * plus n.
	 */
	public final void enable() {
		enabled = true;
		if (lightingEnabled)
			gl.glEnable(glIndex);
	}

	public final void disable() {
		enabled = false;
		if (lightingEnabled)
			gl.glDisable(glIndex);
	}

	public final void resetAttenuation(float linear, float quadratic) {
		linearAtten = linear;
		quadraticAtten = quadratic;
	}

	public static void disableAllLights() {
		if (!lightingEnabled || gl == null) return;
		// Turns off GL_LIGHT0 through GL_LIGHT7 whether or not any Light object uses them.
		for (int i = 0; i < 8; i++) gl.glDisable(GL10.GL_LIGHT0 + i);
	}

	@Override
	public void dispose() {
		super.dispose();
		disable();
		color = null;
		position = null;
		rotation = null;
	}

}
