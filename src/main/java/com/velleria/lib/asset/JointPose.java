/*
 * Base-pose position and orientation of one joint, read before any frame values.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Quaternion;
import com.badlogic.gdx.math.Vector3;

final class JointPose
{
	public final Vector3 position = new Vector3();
	public final MD5Quaternion orientation = new MD5Quaternion();
}
