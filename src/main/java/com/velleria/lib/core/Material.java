/*
 * Builds a material's ambient, diffuse, tint, specular and emissive colors from base colors and
 * scale factors, and binds them for drawing. Without shaders it also mirrors the colors into float
 * arrays, maps shininess into the fixed-function range, keeps flags and matrices, and gets a
 * render path handle that bind later passes on; with shaders only the Color objects and raw
 * shininess are kept, so the arrays stay null.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.opengl.RenderCapabilities;

/**
 * A material, used to visually represent a body.
 */
public final class Material extends Entity {

	public Color ambient, diffuse, specular;
	private Color emissive;
	public Color tint;
	public float[] ambientArray, diffuseArray, specularArray, emissiveArray;
	public float shininess;
	public short[] textureIds, boneIds;
	public float[] uvs;
	public boolean[] flags;
	public Matrix4[] matrices;

	private short handle;
	
	private Material(short materialId, String name, Color diffuse, Color specular, 
			float ambient, float intensity, float mirror, float shininess, 
			float brightness, short[] textureIds, short[] boneIds, float[] uvs, 
			boolean[] flags) {
		super(materialId, name);

		// One gray level becomes an opaque color, so 0.2 gives (0.2, 0.2, 0.2, 1).
		this.ambient = new Color(ambient, ambient, ambient, 1);
		this.diffuse = Utils.scaleColor(new Color(diffuse), intensity);
		this.tint = Utils.scaleColor(new Color(Color.WHITE), intensity);
		this.specular = Utils.scaleColor(new Color(specular), mirror);
		// Emissive starts from the unscaled diffuse argument, not from the intensity-scaled
		// diffuse field.
		this.emissive = Utils.scaleColor(new Color(diffuse), brightness);
		
		this.uvs = uvs;
		this.boneIds = boneIds;
		this.textureIds = textureIds;
		
		if (useShaders) this.shininess = shininess;
		else {
			ambientArray = Utils.colorToFloats(this.ambient);
			diffuseArray = Utils.colorToFloats(this.diffuse);
			specularArray = Utils.colorToFloats(this.specular);
			emissiveArray = Utils.colorToFloats(this.emissive);

			// scales the value by 256/511 and clamps it to 128 (the shininess range)
			this.shininess = shininess * 128 * 2 / 511;
			// For example 255 maps to about 127.75, while 511 maps to 256 and is clamped to 128.
			if (this.shininess > 128) this.shininess = 128;
			// the options that must be set
			this.flags = flags;
			// Runs last, so the material handed over already has its arrays, shininess and flags
			// set.
			handle = GraphicsContext.capabilities.selectRenderPath(this); 
		}
	}
	
	/**
	 * Creates a material that also keeps the given matrices when shaders
	 * are not used.
	 */
	private Material(short materialId, String name, Color diffuse, Color specular,
			float ambient, float intensity, float mirror, float shininess, 
			float brightness, short[] textureIds, short[] boneIds, float[] uvs, boolean[] flags,
			Matrix4[] boneTransforms) {
		this(materialId, name, diffuse, specular, ambient, intensity, mirror,
			shininess, brightness, textureIds, boneIds, uvs, flags);
		if (!useShaders) this.matrices = boneTransforms;
	}

	/**
	 * Readable way of creating new instances.
	 */
	public static Material create(short materialId, String name, Color diffuse,
			Color specular, float ambient, float intensity, float mirror,
			float shininess, float brightness, short[] textureSetId, short[] boneIds,
			float[] splitRadii, boolean[] flags, Matrix4[] boneTransforms) {
		// textureSetId becomes textureIds and splitRadii becomes uvs.
		return new Material(materialId, name, diffuse, specular, ambient, intensity,
				mirror, shininess, brightness, textureSetId, boneIds, splitRadii, flags,
				boneTransforms);
	}

	public final void setDiffuse(Color color) {
		diffuse.set(color);
		// Diffuse takes the color unscaled, and tint becomes its grayscale, replacing the
		// white-times-intensity tint set at construction.
		tint.set(Utils.grayscale(color));
		if (!useShaders) Utils.colorToArray(color, diffuseArray);
	}

	public final void setBrightness(float factor) {
		// restores emissive to pure color before scaling again
		emissive.set(diffuse);
		// A factor of 0.5 halves the emissive color taken from the current diffuse.
		Utils.scaleColor(emissive, factor);
		if (!useShaders) Utils.colorToArray(emissive, emissiveArray);
	}
	
	public final void bind() {
		if (useShaders) renderer.setMaterial(this);
		else RenderCapabilities.applyMaterial(this, handle);
	}
	
	public final Material copy() {
		// All factors are 1 so the constructor does not rescale the colors, which are replaced
		// below anyway by fresh copies of this material's colors.
		Material copy = new Material(typeId, name, this.diffuse, this.specular,
				1f, 1f, 1f, shininess, 1f, this.textureIds, this.boneIds, this.uvs, 
				this.flags, Utils.copyMatrices(matrices));

		copy.ambient = new Color(ambient);
		copy.diffuse = new Color(diffuse);
		copy.tint = new Color(tint);
		copy.specular = new Color(specular);
		copy.emissive = new Color(emissive);
		copy.boneIds = Utils.copyShorts(this.boneIds);
		copy.uvs = Utils.copyFloats(this.uvs);
		
		if (useShaders) copy.shininess = shininess;
		else {
			copy.ambientArray = Utils.copyFloats(this.ambientArray);
			copy.diffuseArray = Utils.copyFloats(this.diffuseArray);
			copy.specularArray = Utils.copyFloats(this.specularArray);
			copy.emissiveArray = Utils.copyFloats(this.emissiveArray);
			// The constructor remapped the already mapped shininess a second time, for example 128
			// to about 64.1, so the original value is restored here.
			copy.shininess = shininess;
			copy.flags = Utils.copyBooleans(this.flags);
		}
		copy.textureIds = Utils.copyShorts(this.textureIds);
		return copy;
	}

	@Override
	public final void dispose() {
		super.dispose();
		ambient = null;
		diffuse = null;
		specular = null;
		emissive = null;
		ambientArray = null;
		diffuseArray = null;
		specularArray = null;
		emissiveArray = null;
		textureIds = null;
		flags = null;
		boneIds = null;
		uvs = null;
	}

}
