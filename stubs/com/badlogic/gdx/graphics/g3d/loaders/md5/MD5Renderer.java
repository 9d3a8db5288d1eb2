// Stand-in for the old libGDX md5 renderer, which 1.11.0 lacks. Written from the project's
// callers (Md5Actor): skins on the CPU and draws through a 1.11.0 Mesh on the fixed-function
// path. The vertices are position xyz and uv; normals are not computed (the one caller passes
// useNormals false) and the meshes are always indexed (it passes useIndices true).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector3;

public class MD5Renderer {
	private final MD5Model model;
	private final float[][] vertices;
	private final Mesh mesh;
	private final MD5Quaternion q = new MD5Quaternion();
	private final Vector3 v = new Vector3();

	public MD5Renderer(MD5Model model, boolean useNormals, boolean useIndices) {
		this.model = model;
		vertices = new float[model.meshes.length][];
		int maxVertices = 0, maxIndices = 0;
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new float[model.meshes[i].vertices.length / 4 * 5];
			maxVertices = Math.max(maxVertices, vertices[i].length / 5);
			maxIndices = Math.max(maxIndices, model.meshes[i].indices.length);
		}
		// vertex arrays, as the fixed-function path draws from client memory
		mesh = new Mesh(VertexDataType.VertexArray, false, maxVertices, maxIndices, VertexAttribute.Position(),
				VertexAttribute.TexCoords(0));
	}

	/** Skins every mesh: each vertex is the sum of its weights' positions, each transformed by its joint and scaled by its bias. */
	public void setSkeleton(MD5Joints skeleton) {
		float[] joints = skeleton.joints;
		for (int m = 0; m < vertices.length; m++) {
			MD5Mesh md5mesh = model.meshes[m];
			float[] in = md5mesh.vertices, weights = md5mesh.weights, out = vertices[m];
			for (int i = 0, o = 0; i < in.length; i += 4, o += 5) {
				float x = 0, y = 0, z = 0;
				int w = (int)in[i + 2] * 5, end = w + (int)in[i + 3] * 5;
				for (; w < end; w += 5) {
					int j = (int)weights[w] * 8;
					float bias = weights[w + 1];
					q.x = joints[j + 4];
					q.y = joints[j + 5];
					q.z = joints[j + 6];
					q.w = joints[j + 7];
					q.rotate(v.set(weights[w + 2], weights[w + 3], weights[w + 4]));
					x += (joints[j + 1] + v.x) * bias;
					y += (joints[j + 2] + v.y) * bias;
					z += (joints[j + 3] + v.z) * bias;
				}
				out[o] = x;
				out[o + 1] = y;
				out[o + 2] = z;
				out[o + 3] = in[i];
				out[o + 4] = in[i + 1];
			}
		}
	}

	public void render() {
		for (int i = 0; i < vertices.length; i++) {
			mesh.setVertices(vertices[i]);
			mesh.setIndices(model.meshes[i].indices);
			FixedGL.render(mesh, GL20.GL_TRIANGLES);
		}
	}

	/** The one mesh every model mesh is drawn through. */
	public Mesh getMesh() {
		return mesh;
	}

	/** The skinned vertices of mesh i: x, y, z, u, v each. */
	public float[] getVertices(int i) {
		return vertices[i];
	}

	public short[] getIndices(int i) {
		return model.meshes[i].indices;
	}

	public void dispose() {
		mesh.dispose();
	}
}
