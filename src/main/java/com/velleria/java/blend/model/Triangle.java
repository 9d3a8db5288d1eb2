package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Triangle with vertex and uv lists, both live and initially empty.
 */
public final class Triangle extends NamedElement
{
    private List vertices;
    private List uvs;

    public Triangle()
    {
        this.vertices = new ArrayList();
        this.uvs = new ArrayList();
        new Vector3();
    }

    public final List getVertices()
    {
        return vertices;
    }

    public final List getUvs()
    {
        return uvs;
    }

    public final String toString()
    {
        // Only vertices appear in the text; uvs are not listed.
        return "(" + id + "{" + join(vertices) + ")";
    }

    /**
     * Each element is followed by a comma, so ["a","b"] gives "a,b," and an empty list gives "". A
     * null element throws.
     */
    private static String join(List list)
    {
        StringBuffer buffer = new StringBuffer();
        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
            buffer.append(iter.next().toString() + ",");
        }
        return buffer.toString();
    }
}
