package com.velleria.lib.core;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.lib.math.VectorMath;

/**
 * Caches the world matrix, its inverse and the mesh bounds in world space. The body must have a
 * valid meshNodeIndex.
 */
public final class BodyTransform {

	public Matrix4 worldMatrix = new Matrix4(), inverseMatrix = new Matrix4();
	public BoundingBox bounds = new BoundingBox();
	
	BodyTransform(Body body) {
		update(body);
	}
	
	public final void update(Body body) {
		VectorMath.composeTransform(body.position, body.rotation, body.scale, worldMatrix);
		// Inverts a copy, so worldMatrix itself stays unchanged.
		Matrix4.inv(inverseMatrix.set(worldMatrix).val);
		bounds.set(Registry.meshNodes[body.meshNodeIndex].bounds).mul(worldMatrix);
	}
	
}
