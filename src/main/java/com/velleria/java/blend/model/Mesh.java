/*
 * Holds mesh geometry lists (vertices, faces, edges, bound points, materials), a shape type, an
 * optional raw byte buffer, integer flags and a smooth flag. Every list is created empty and
 * returned live for callers to fill, and SceneObject.getBounds reads the bound points.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class Mesh extends NamedElement
{
    private List vertices;
    private List faces;
    private List edges;
    private List boundPoints;
    private List materials;
    private ShapeType shape;
    private byte[] data;
    private int flags;
    private boolean smooth;

    public Mesh()
    {
        this.vertices = new ArrayList();
        this.faces = new ArrayList();
        this.edges = new ArrayList();
        this.boundPoints = new ArrayList();
        this.materials = new ArrayList();
    }

    public final List getMaterials()
    {
        return materials;
    }

    /**
     * SceneObject.getBounds builds its box from these points for any object that has a mesh,
     * before applying the world transform.
     */
    public final List getBoundPoints()
    {
        return boundPoints;
    }

    /**
     * Null until setShape is called.
     */
    public final ShapeType getShape()
    {
        return shape;
    }

    public final void setShape(ShapeType shape)
    {
        this.shape = shape;
    }

    public final List getVertices()
    {
        return vertices;
    }

    public final List getFaces()
    {
        return faces;
    }

    /**
     * Keeps the array reference as given; hasData reports whether one is set, with null meaning
     * none.
     */
    public final void setData(byte[] data)
    {
        this.data = data;
    }

    public final byte[] getData()
    {
        return data;
    }

    public final boolean hasData()
    {
        return data != null;
    }

    public final void setSmooth(boolean smooth)
    {
        this.smooth = smooth;
    }

    public final boolean isSmooth()
    {
        return smooth;
    }

    public final void setFlags(int flags)
    {
        this.flags = flags;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final String toString()
    {
        // Counts vertices, faces and edges, e.g. Cube(2){8v, 6f, 12e}.
        return name + "(" + id + "){" + vertices.size() + "v, " + faces.size() + "f, " + edges.size() + "e}";
    }
}
