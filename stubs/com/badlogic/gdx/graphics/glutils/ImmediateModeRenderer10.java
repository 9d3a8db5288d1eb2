// Stand-in for the old libGDX fixed-function immediate-mode renderer: keeps up to maxVertices
// vertices with their colour, normal and texture coordinate, and draws them with LWJGL's
// glBegin/glEnd on flush. The caller loads the matrices itself, as on the old GL10 path.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public class ImmediateModeRenderer10 implements ImmediateModeRenderer {
	private final int maxVertices;
	private final float[] vertices;
	private int numVertices;
	private int primitiveType;
	private final float[] current = { 1, 1, 1, 1, 0, 0, 1, 0, 0 };

	public ImmediateModeRenderer10(int maxVertices) {
		this.maxVertices = maxVertices;
		this.vertices = new float[maxVertices * 12];
	}

	/**
	 * projModelView is ignored here, unlike libGDX's GL10 renderer, which loads it as the
	 * projection matrix and resets the modelview to identity.
	 */
	public void begin(Matrix4 projModelView, int primitiveType) {
		this.primitiveType = primitiveType;
		numVertices = 0;
	}

	public void flush() {
		if (numVertices == 0) return;
		GL20.glUseProgram(0);
		GL11.glBegin(primitiveType);
		for (int i = 0; i < numVertices * 12; i += 12) {
			GL11.glColor4f(vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 3]);
			GL11.glNormal3f(vertices[i + 4], vertices[i + 5], vertices[i + 6]);
			GL11.glTexCoord2f(vertices[i + 7], vertices[i + 8]);
			GL11.glVertex3f(vertices[i + 9], vertices[i + 10], vertices[i + 11]);
		}
		GL11.glEnd();
		numVertices = 0;
	}

	public void color(Color color) {
		color(color.r, color.g, color.b, color.a);
	}

	public void color(float r, float g, float b, float a) {
		current[0] = r;
		current[1] = g;
		current[2] = b;
		current[3] = a;
	}

	public void color(float colorBits) {
		Color color = new Color();
		Color.abgr8888ToColor(color, colorBits);
		color(color);
	}

	public void texCoord(float u, float v) {
		current[7] = u;
		current[8] = v;
	}

	public void normal(float x, float y, float z) {
		current[4] = x;
		current[5] = y;
		current[6] = z;
	}

	public void vertex(float x, float y, float z) {
		if (numVertices == maxVertices) flush();
		int i = numVertices++ * 12;
		System.arraycopy(current, 0, vertices, i, 9);
		vertices[i + 9] = x;
		vertices[i + 10] = y;
		vertices[i + 11] = z;
	}

	public void end() {
		flush();
	}

	public int getNumVertices() {
		return numVertices;
	}

	public int getMaxVertices() {
		return maxVertices;
	}

	public void dispose() {
	}
}
