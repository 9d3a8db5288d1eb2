// Stand-in for the old libGDX md5 joint set, which 1.11.0 lacks. Written from the project's
// callers (MD5Loader, Md5Actor). joints holds 8 floats a joint: parent index, position xyz and
// orientation xyzw.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.DataInputStream;
import java.io.IOException;

public class MD5Joints {
	public int numJoints;
	public String[] names;
	public float[] joints;

	/** Reads int numJoints, then per joint a UTF name and its 8 floats. */
	public void read(DataInputStream in) throws IOException {
		numJoints = in.readInt();
		names = new String[numJoints];
		joints = new float[numJoints * 8];
		for (int i = 0; i < numJoints; i++) {
			names[i] = in.readUTF();
			for (int j = 0; j < 8; j++)
				joints[i * 8 + j] = in.readFloat();
		}
	}
}
