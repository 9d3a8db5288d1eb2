// Stand-in for the old libGDX md5 mesh, which 1.11.0 lacks. Written from the project's callers
// (MD5Loader), with a plain binary layout of its own (see read).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.DataInputStream;
import java.io.IOException;

public class MD5Mesh {
	/** 4 floats a vertex: u, v, first weight, weight count. */
	float[] vertices;
	short[] indices;
	/** 5 floats a weight: joint index, bias, position xyz in the joint's space. */
	float[] weights;

	/**
	 * Reads int numVertices, then per vertex float u, float v, int firstWeight, int weightCount;
	 * int numTriangles, then 3 shorts a triangle; int numWeights, then per weight int joint,
	 * float bias, float x, y, z.
	 */
	public void read(DataInputStream in) throws IOException {
		vertices = new float[in.readInt() * 4];
		for (int i = 0; i < vertices.length; i += 4) {
			vertices[i] = in.readFloat();
			vertices[i + 1] = in.readFloat();
			vertices[i + 2] = in.readInt();
			vertices[i + 3] = in.readInt();
		}
		indices = new short[in.readInt() * 3];
		for (int i = 0; i < indices.length; i++)
			indices[i] = in.readShort();
		weights = new float[in.readInt() * 5];
		for (int i = 0; i < weights.length; i += 5) {
			weights[i] = in.readInt();
			for (int j = 1; j < 5; j++)
				weights[i + j] = in.readFloat();
		}
	}
}
