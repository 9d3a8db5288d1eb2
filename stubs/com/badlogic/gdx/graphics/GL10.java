// Stand-in for the old libGDX fixed-function GL10 interface, written from the project's callers.
// LwjglGL11 hands its calls on to LWJGL's compatibility-profile OpenGL.
package com.badlogic.gdx.graphics;

/**
 * Only these constants and calls are declared, a small part of the libGDX GL10 interface, which
 * covers all of OpenGL ES 1.x.
 */
public interface GL10 {
	int GL_BACK = 0x0405;
	int GL_BLEND = 0x0BE2;
	int GL_CCW = 0x0901;
	int GL_COLOR_BUFFER_BIT = 0x4000;
	int GL_CONSTANT_ATTENUATION = 0x1207;
	int GL_CULL_FACE = 0x0B44;
	int GL_DEPTH_BUFFER_BIT = 0x0100;
	int GL_DEPTH_TEST = 0x0B71;
	int GL_DIFFUSE = 0x1201;
	int GL_DITHER = 0x0BD0;
	int GL_FOG = 0x0B60;
	int GL_FOG_COLOR = 0x0B66;
	int GL_FOG_END = 0x0B64;
	int GL_FOG_MODE = 0x0B65;
	int GL_FOG_START = 0x0B63;
	int GL_LIGHT0 = 0x4000;
	int GL_LIGHTING = 0x0B50;
	int GL_LIGHT_MODEL_AMBIENT = 0x0B53;
	int GL_LINEAR = 0x2601;
	int GL_LINEAR_ATTENUATION = 0x1208;
	int GL_MODELVIEW = 0x1700;
	int GL_NORMALIZE = 0x0BA1;
	int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	int GL_POLYGON_OFFSET_FILL = 0x8037;
	int GL_POSITION = 0x1203;
	int GL_PROJECTION = 0x1701;
	int GL_QUADRATIC_ATTENUATION = 0x1209;
	int GL_SPECULAR = 0x1202;
	int GL_SPOT_CUTOFF = 0x1206;
	int GL_SPOT_DIRECTION = 0x1204;
	int GL_SPOT_EXPONENT = 0x1205;
	int GL_SRC_ALPHA = 0x0302;
	int GL_SRC_COLOR = 0x0300;
	int GL_TEXTURE_2D = 0x0DE1;
	int GL_TRIANGLES = 0x0004;

	void glEnable(int cap);

	void glDisable(int cap);

	void glFogf(int pname, float param);

	void glFogfv(int pname, float[] params, int offset);

	void glLightModelfv(int pname, float[] params, int offset);

	void glLightf(int light, int pname, float param);

	void glLightfv(int light, int pname, float[] params, int offset);

	void glLoadIdentity();

	void glLoadMatrixf(float[] m, int offset);

	void glMaterialf(int face, int pname, float param);

	void glMaterialfv(int face, int pname, float[] params, int offset);

	void glMatrixMode(int mode);

	void glTexEnvf(int target, int pname, float param);

	void glTexEnvfv(int target, int pname, float[] params, int offset);
}
