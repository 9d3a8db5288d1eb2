package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Group with member and subgroup lists, both live and initially empty.
 */
public final class Triangle extends NamedElement
{
    private List members;
    private List subgroups;

    public Triangle()
    {
        this.members = new ArrayList();
        this.subgroups = new ArrayList();
        new Vector3();
    }

    public final List getMembers()
    {
        return members;
    }

    public final List getSubgroups()
    {
        return subgroups;
    }

    public final String toString()
    {
        // Only members appear in the text; subgroups are not listed.
        return "(" + id + "{" + join(members) + ")";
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
