/*
 * Reads two lists of meshes in one section. The first count covers full geometry: vertices with a
 * position, a normal and an optional UV, then triangles and named vertex groups that point into
 * that vertex list by integer index, a flags int, a smooth flag, a shape name and bound points.
 * The second count follows with meshes that carry only a name and a length-prefixed byte block.
 * Both lists share id numbering through getItems().size().
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Triangle;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.Path;
import com.velleria.java.blend.model.ShapeType;
import com.velleria.java.blend.model.Vertex;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resources: {@link Mesh}.
 * 
 */

public final class MeshReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int totalMesh = input.readInt();
        for (int i = 0; i < totalMesh; ++i) {
            Mesh mesh = new Mesh();
            mesh.setId(getItems().size());
            mesh.setName(readString(input));
            int vertexCount = input.readInt();
            // One flag covers the whole mesh: either every vertex has a UV or none does.
            boolean hasUVs = readBoolean(input);
            List vertices = new ArrayList();
            for (int j = 0; j < vertexCount; ++j) {
                Vertex vertex = new Vertex();
                vertex.setId(j);
                vertex.setPosition(readVector3(input));
                vertex.setNormal(readVector3(input));
                if (hasUVs) {
                    vertex.setUv(readVector2(input));
                }
                vertices.add(vertex);
            }
            // Vertices must be in the mesh before triangles and groups are read, because both
            // resolve their indices against mesh.getVertices().
            mesh.getVertices().addAll(vertices);
            mesh.getFaces().addAll(readTriangles(input, mesh.getVertices()));
            mesh.setFlags(input.readInt());
            mesh.getMaterials().addAll(readPolygons(input, mesh.getVertices()));
            mesh.setSmooth(readBoolean(input));
            mesh.setShape(ShapeType.valueOf(readString(input)));
            mesh.getBoundPoints().addAll(readVectors(input));
            addItem(mesh);
        }
        // This count is read only after every full mesh, so the byte-only meshes get ids after
        // them. For example, with 3 full meshes on a fresh reader, the first byte mesh gets id 3.
        totalMesh = input.readInt();
        for (int i = 0; i < totalMesh; ++i) {
            Mesh mesh = new Mesh();
            mesh.setId(getItems().size());
            mesh.setName(readString(input));
            mesh.setData(readBytes(input, input.readInt()));
            addItem(mesh);
        }
    }

    private List readTriangles(DataInputStream input, List vertices)
            throws IOException {
        int total = input.readInt();
        List triangles = new ArrayList();
        for (int i = 0; i < total; ++i) {
            Triangle triangle = new Triangle();
            // Each index goes through List.get, so a value outside 0 to size-1 throws
            // IndexOutOfBoundsException.
            triangle.getVertices().add((Vertex) vertices.get(input.readInt()));
            triangle.getVertices().add((Vertex) vertices.get(input.readInt()));
            triangle.getVertices().add((Vertex) vertices.get(input.readInt()));
            triangles.add(triangle);
        }
        // Triangle UVs come as a single block after all the indices: three 2D vectors per
        // triangle, in triangle order.
        if (readBoolean(input)) {
            for (int i = 0; i < total; ++i) {
                Triangle triangle = (Triangle) triangles.get(i);
                triangle.getUvs().add(readVector2(input));
                triangle.getUvs().add(readVector2(input));
                triangle.getUvs().add(readVector2(input));
            }
        }
        return triangles;
    }

    private List readPolygons(DataInputStream input, List vertices)
            throws IOException {
        List groups = new ArrayList();
        int total = input.readInt();
        for (int i = 0; i < total; ++i) {
            Path group = new Path();
            // Group ids are local to the mesh and start at 0.
            group.setId(i);
            group.setName(readString(input));
            int vertexCount = input.readInt();
            for (int j = 0; j < vertexCount; ++j) {
                Vertex vertex = (Vertex) vertices.get(input.readInt());
                group.getVertices().add(vertex);
            }
            groups.add(group);
        }
        return groups;
    }

    private List readVectors(DataInputStream input) throws IOException {
        int count = input.readInt();
        List vectors = new ArrayList();
        for (int i = 0; i < count; ++i) {
            vectors.add(readVector3(input));
        }
        return vectors;
    }

}
