// Stand-in for the old libGDX md5 quaternion, which 1.11.0 lacks. Written from the project's
// callers (MD5Loader, JointPose): a joint orientation stored as x, y, z with w derived.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.math.Vector3;

public class MD5Quaternion {
	public float x, y, z, w;

	public void set(MD5Quaternion q) {
		x = q.x;
		y = q.y;
		z = q.z;
		w = q.w;
	}

	/** Derives w of a unit quaternion from x, y and z; w is taken non-positive, as md5 data stores it. */
	public void computeW() {
		float t = 1 - x * x - y * y - z * z;
		w = t < 0 ? 0 : -(float)Math.sqrt(t);
	}

	/** Sets this to this * q. */
	public void multiply(MD5Quaternion q) {
		float nx = w * q.x + x * q.w + y * q.z - z * q.y;
		float ny = w * q.y + y * q.w + z * q.x - x * q.z;
		float nz = w * q.z + z * q.w + x * q.y - y * q.x;
		w = w * q.w - x * q.x - y * q.y - z * q.z;
		x = nx;
		y = ny;
		z = nz;
	}

	public void normalize() {
		float len = (float)Math.sqrt(x * x + y * y + z * z + w * w);
		x /= len;
		y /= len;
		z /= len;
		w /= len;
	}

	/** Rotates v in place by this unit quaternion. */
	public void rotate(Vector3 v) {
		// v + 2w(q x v) + 2q x (q x v), with q the vector part
		float cx = y * v.z - z * v.y, cy = z * v.x - x * v.z, cz = x * v.y - y * v.x;
		float dx = y * cz - z * cy, dy = z * cx - x * cz, dz = x * cy - y * cx;
		v.set(v.x + 2 * (w * cx + dx), v.y + 2 * (w * cy + dy), v.z + 2 * (w * cz + dz));
	}
}
