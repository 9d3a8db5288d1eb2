/*
 * Named list of vertices. toString shows the ids of the first and last vertex, so printing an
 * empty path throws IndexOutOfBoundsException.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class Path extends NamedElement {

    private List vertices;

    public Path() {
        vertices = new ArrayList();
    }

    public List getVertices() {
        return vertices;
    }

    @Override public String toString() {
        return "{" + name + "(" + id + ") [" +
                ((Vertex) vertices.get(0)).getId() + "," +
                ((Vertex) vertices.get(vertices.size() - 1)).getId() + "]}";
    }
}
