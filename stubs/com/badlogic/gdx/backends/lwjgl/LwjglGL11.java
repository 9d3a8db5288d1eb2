// Stand-in for the old LWJGL backend's fixed-function GL: hands each GL10/GL11 call on to LWJGL's
// org.lwjgl.opengl.GL11, which the lwjgl3 backend's compatibility context serves.
package com.badlogic.gdx.backends.lwjgl;

import com.badlogic.gdx.graphics.GL11;

/**
 * Only the calls declared by this GL11 are forwarded, whereas the libGDX GL10 and GL11 interfaces
 * declare the whole OpenGL ES 1.x call set.
 */
final class LwjglGL11 implements GL11 {
	/** LWJGL reads the array from its start, so only an array with an offset or too short is copied. */
	private static float[] copy(float[] params, int offset, int count) {
		if (offset == 0 && params.length >= count) {
			return params;
		}
		float[] out = new float[count];
		System.arraycopy(params, offset, out, 0, Math.min(count, params.length - offset));
		return out;
	}

	public void glEnable(int cap) {
		org.lwjgl.opengl.GL11.glEnable(cap);
	}

	public void glDisable(int cap) {
		org.lwjgl.opengl.GL11.glDisable(cap);
	}

	public void glFogf(int pname, float param) {
		org.lwjgl.opengl.GL11.glFogf(pname, param);
	}

	public void glFogfv(int pname, float[] params, int offset) {
		org.lwjgl.opengl.GL11.glFogfv(pname, copy(params, offset, 4));
	}

	public void glLightModelfv(int pname, float[] params, int offset) {
		org.lwjgl.opengl.GL11.glLightModelfv(pname, copy(params, offset, 4));
	}

	public void glLightf(int light, int pname, float param) {
		org.lwjgl.opengl.GL11.glLightf(light, pname, param);
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
		org.lwjgl.opengl.GL11.glLightfv(light, pname, copy(params, offset, 4));
	}

	public void glLoadIdentity() {
		org.lwjgl.opengl.GL11.glLoadIdentity();
	}

	public void glLoadMatrixf(float[] m, int offset) {
		org.lwjgl.opengl.GL11.glLoadMatrixf(copy(m, offset, 16));
	}

	public void glMaterialf(int face, int pname, float param) {
		org.lwjgl.opengl.GL11.glMaterialf(face, pname, param);
	}

	public void glMaterialfv(int face, int pname, float[] params, int offset) {
		org.lwjgl.opengl.GL11.glMaterialfv(face, pname, copy(params, offset, 4));
	}

	public void glMatrixMode(int mode) {
		org.lwjgl.opengl.GL11.glMatrixMode(mode);
	}

	public void glTexEnvf(int target, int pname, float param) {
		org.lwjgl.opengl.GL11.glTexEnvf(target, pname, param);
	}

	public void glTexEnvfv(int target, int pname, float[] params, int offset) {
		org.lwjgl.opengl.GL11.glTexEnvfv(target, pname, copy(params, offset, 4));
	}

	public void glTexEnvi(int target, int pname, int param) {
		org.lwjgl.opengl.GL11.glTexEnvi(target, pname, param);
	}
}
