package com.velleria.lib.physics;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/** Triangulated mesh */
public class TriangleMesh {
    /** Mesh triangle count */
    private final int triangleCount;

    /**
     * Triangle vertices as {@code {ax, ay, az, bx, by, bz, cx, cy, cz, ...}}.
     * Concretely, vertex {@code [i, i+1, i+2]} returns
     * {@code (vertices[i], vertices[i+1], vertices[i+2])}.
     */
    private float[] vertices;

    /**
     * Triangle planes as {@code {nx, ny, nz, d, ...}}.
     * Concretely, plane {@code [i, i+1, i+2, i+3]} returns
     * {@code (planes[i], planes[i+1], planes[i+2], planes[i+3])}.
     */
    private final float[] planes;

    /** If {@code true}, triangle vertices order is reversed */
    private final boolean flipped;

    /**
     * @param flipped when {@code true} triangle vertices order is reversed when building planes
     */
    public TriangleMesh(float[] vertices, short[] indices, int stride, boolean flipped) {
        // An indexed mesh needs three indices per triangle.
        if (indices != null && indices.length % 3 != 0) {
            throw new IllegalArgumentException("Mesh must hold triangles");
        }

        // Without indices, the raw float count must divide into groups of three.
        if (indices == null && vertices.length % 3 != 0) {
            throw new IllegalArgumentException("Mesh must hold triangles");
        }

        // Example: 12 indices give 4 triangles, and 54 floats with stride 6 give 54 / 6 / 3 = 3
        // triangles.
        triangleCount = (indices != null)
            ? indices.length / 3
            : vertices.length / stride / 3;

        // Nine floats per triangle (three xyz vertices) and four floats per plane.
        this.vertices = new float[triangleCount * 9];
        planes = new float[triangleCount * 4];
        this.flipped = flipped;
        // Vertices must be built first, because computePlanes reads them.
        buildVertices(stride, vertices, indices);
        computePlanes(flipped);
    }

    /**
     * @param verts vertices values
     * @param idxs vertices indices referring to {@code verts} values
     */
    private void buildVertices(int stride, float[] verts, short[] idxs) {
        // idx is the write position in vertices and advances by 9 per triangle.
        int idx = 0, vi;
        final boolean noIndices = idxs == null;
        final int n = noIndices
            ? verts.length / stride
            : idxs.length;

        // Each pass copies one triangle. Only the first three floats of each stride-sized record
        // are read, so other attributes are skipped.
        for (int i = 0, j, k; i < n; i += 3) {
            vi = noIndices ? i : idxs[i];
            j = noIndices ? i + 1 : idxs[i + 1];
            k = noIndices ? i + 2 : idxs[i + 2];
            // Turns vertex numbers into float offsets. For example, index 5 with stride 8 starts
            // at verts[40].
            vi *= stride;
            j *= stride;
            k *= stride;
            vertices[idx++] = verts[vi];
            vertices[idx++] = verts[vi + 1];
            vertices[idx++] = verts[vi + 2];
            vertices[idx++] = verts[j];
            vertices[idx++] = verts[j + 1];
            vertices[idx++] = verts[j + 2];
            vertices[idx++] = verts[k];
            vertices[idx++] = verts[k + 1];
            vertices[idx++] = verts[k + 2];
        }
    }

    /** Builds triangle planes */
    private static Vector3 tmpV1 = new Vector3(),
        tmpV2 = new Vector3(),
        tmpV3 = new Vector3();
    /**
     * These scratch objects are static and shared by every mesh, so computePlanes must not run on
     * two threads at once.
     */
    private static Vector3 t1 = new Vector3(),
        t2 = new Vector3();
    private static Plane tmpPlane = new Plane(new Vector3(0, 0, 1), 0);

    /**
     * Writes one plane per triangle in triangle order, so plane k belongs to vertices 9k..9k+8.
     */
    private void computePlanes(boolean flipped) {
        final int n = triangleCount;
        int v = 0, i = 0;

        for (int k = 0; k < n; k++) {
            tmpV1.set(vertices[v++], vertices[v++], vertices[v++]); // v0
            tmpV2.set(vertices[v++], vertices[v++], vertices[v++]); // v1
            tmpV3.set(vertices[v++], vertices[v++], vertices[v++]); // v2
            if (flipped) {
                // reversed order flips the plane normal
                tmpPlane.set(tmpV3, tmpV2, tmpV1); // plane to normal
            }
            else {
                tmpPlane.set(tmpV1, tmpV2, tmpV3); // plane to normal
            }
            // Plane.set normalizes the normal, so stored normals are unit length for
            // non-degenerate triangles.
            planes[i++] = tmpPlane.getNormal().x; // (nx, ny, nz, d)
            planes[i++] = tmpPlane.getNormal().y;
            planes[i++] = tmpPlane.getNormal().z;
            planes[i++] = tmpPlane.getD();
        }
    }

    public final int getTriangleCount() {
        return triangleCount;
    }

    /**
     * Returns the internal array. Writing to it changes the mesh without updating the planes.
     */
    public final float[] getVertices() {
        return vertices;
    }

    public final float[] getPlanes() {
        return planes;
    }

    public final boolean isFlipped() { return flipped; }
}
