/*
 * Keeps a four-slot stack of model-view matrices alongside projection, world and fixed matrices,
 * and derives combined and normal matrices from the current top. Callers push to copy the top,
 * multiply transforms into it, read the derived matrices, then pop. It also sets per-frame GL
 * state and hands out sequential light ids, choosing fixed-pipeline behavior when GL20 was
 * unavailable at construction.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.math.VectorMath;

public final class MatrixStack implements Disposable {

	/**
	 * Scratch matrix shared by every instance; each multiplyTranslationScale call overwrites it.
	 */
	private static Matrix4 tempMatrix = new Matrix4();
	public static Matrix4 sharedMatrix;

	/**
	 * top indexes the current slot, so push needs top below 3 and pop needs top above 0.
	 */
	private final Matrix4[] stack;

	private Matrix4 projection;
	private Matrix4 worldMatrix;
	private Matrix4 fixedMatrix;

	private Matrix4 normalMatrix;
	private Matrix4 projectionView;
	private Matrix4 worldProjection;

	private int top, nextId = 0;
	private boolean gl20;

	public MatrixStack() {
		stack = new Matrix4[4];
		for (int i = 0; i < 4; i++) {
			stack[i] = new Matrix4();
		}
		top = 0;
		projection = new Matrix4();
		projectionView = new Matrix4();
		worldMatrix = new Matrix4();
		fixedMatrix = new Matrix4();
		worldProjection = new Matrix4();
		gl20 = FixedGL.isGL20Available();
		if (gl20) {
			normalMatrix = new Matrix4();
		}
	}

	public final MatrixStack applyState(GL20 gl) {
		if (!gl20) {
			gl.glEnable(GL10.GL_NORMALIZE);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		gl.glEnable(GL10.GL_DITHER);
		// Factor -1 and units -0.1 only matter where GL_POLYGON_OFFSET_FILL is enabled, as in
		// RenderQueue's transparency pass.
		gl.glPolygonOffset(-1, -0.1f);
		nextId = 0;
		return this;
	}

	public final void push() {
		// The copy lets later multiplies change only the new slot, so pop restores the earlier
		// matrix.
		stack[top + 1].set(stack[top]);
		++top;
	}

	public final void pop() {
		--top;
	}

	public final void multiply(Matrix4 transformation) {
		// Matrix4.mul stores top times transformation back into top, so the transform acts in the
		// local space of the existing top.
		Matrix4.mul(stack[top].val, transformation.val);
	}

	public final void multiplyLookAt(Vector3 position, Vector3 direction, Vector3 up) {
		Matrix4.mul(stack[top].val, VectorMath.transformMatrix(position, up, direction).val);
	}

	public final void multiplyTranslationScale(Vector3 translation, Vector3 scale) {
		Matrix4.mul(stack[top].val, tempMatrix.setToTranslationAndScaling(translation, scale).val);
	}

	public final Matrix4 getProjection() {
		return projection;
	}

	public final Matrix4 getWorld() {
		return worldMatrix;
	}

	public final Matrix4 getTop() {
		return stack[top];
	}

	public final Matrix4 getProjectionView() {
		projectionView.set(projection);
		// Result is projection times top in one cached matrix that each call overwrites.
		Matrix4.mul(projectionView.val, stack[top].val);
		return projectionView;
	}

	public final Matrix4 getWorldProjection() {
		// Builds world times projection times top, in that order.
		worldProjection.set(worldMatrix);
		Matrix4.mul(worldProjection.val, projection.val);
		Matrix4.mul(worldProjection.val, stack[top].val);
		return worldProjection;
	}

	public final Matrix4 getFixed() {
		return fixedMatrix;
	}

	public final Matrix4 getNormal() {
		// normalMatrix is allocated only when GL20 was available, so this is for the shader path.
		normalMatrix.set(stack[top]);
		Matrix4.inv(normalMatrix.val);
		normalMatrix.tra();
		// keeps only the upper 3x3 part of the inverse transpose
		normalMatrix.val[3] = normalMatrix.val[7] = normalMatrix.val[11] = normalMatrix.val[15] =
				normalMatrix.val[12] = normalMatrix.val[13] = normalMatrix.val[14] = 0;
		return normalMatrix;
	}

	public final void loadToGl() {
		FixedGL.gl10.glLoadMatrixf(stack[top].val, 0);
	}

	/**
	 * Returns the counter, then advances it: the third call after a reset yields GL_LIGHT0 + 2 on
	 * the fixed pipeline and 2 with shaders.
	 */
	public final int nextId() {
		// fixed pipeline needs GL_LIGHTn ids, shaders use plain indices
		int i = gl20 ? nextId : GL10.GL_LIGHT0 + nextId;
		++nextId;
		return i;
	}

	public final void resetIds() {
		nextId = 0;
	}

	public static void initFrame(GL20 gl) {
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glCullFace(GL10.GL_BACK);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Same toggles as applyState, but leaves polygon offset and the light-id counter untouched.
	 */
	public final void enableState(GL20 gl) {
		gl.glEnable(GL10.GL_DITHER);
		if (!gl20) {
			gl.glEnable(GL10.GL_NORMALIZE);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	}

	@Override
	public final void dispose() {
		nextId = 0;
		if (stack != null) {
			for (int i = 0; i < stack.length; i++) {
				stack[i] = null;
			}
		}
		projection = null;
		projectionView = null;
		worldMatrix = null;
		fixedMatrix = null;
		worldProjection = null;
		normalMatrix = null;
		// sharedMatrix is static, so disposing any instance clears it for all.
		sharedMatrix = null;
	}

}
