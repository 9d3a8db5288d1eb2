// Stand-in for the old libGDX md5 animation, which 1.11.0 lacks. Written from the project's
// callers (MD5Loader, Md5Actor).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.math.collision.BoundingBox;

public class MD5Animation {
	public MD5Joints[] frames;
	public BoundingBox[] bounds;
	public int frameRate;
	public float secondsPerFrame;

	private static final MD5Quaternion a = new MD5Quaternion(), b = new MD5Quaternion();

	/** Blends two frames into out.joints at t in [0, 1]: parents copied, positions lerped, orientations slerped. */
	public static void interpolate(MD5Joints from, MD5Joints to, MD5Joints out, float t) {
		float[] f = from.joints, g = to.joints, o = out.joints;
		for (int i = 0; i < f.length; i += 8) {
			o[i] = f[i];
			for (int j = 1; j < 4; j++)
				o[i + j] = f[i + j] + (g[i + j] - f[i + j]) * t;
			a.x = f[i + 4];
			a.y = f[i + 5];
			a.z = f[i + 6];
			a.w = f[i + 7];
			b.x = g[i + 4];
			b.y = g[i + 5];
			b.z = g[i + 6];
			b.w = g[i + 7];
			float dot = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
			// q and -q are the same rotation: take the short way round
			float sign = dot < 0 ? -1 : 1;
			dot *= sign;
			float wa = 1 - t, wb = t;
			if (dot < 0.9995f) {
				float angle = (float)Math.acos(dot), sin = (float)Math.sin(angle);
				wa = (float)Math.sin(wa * angle) / sin;
				wb = (float)Math.sin(wb * angle) / sin;
			}
			wb *= sign;
			a.x = a.x * wa + b.x * wb;
			a.y = a.y * wa + b.y * wb;
			a.z = a.z * wa + b.z * wb;
			a.w = a.w * wa + b.w * wb;
			a.normalize();
			o[i + 4] = a.x;
			o[i + 5] = a.y;
			o[i + 6] = a.z;
			o[i + 7] = a.w;
		}
	}
}
