/*
 * Named span from a start vector to an end vector, with a list of items. Both vectors start at
 * zero, and the setters keep the caller's objects.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public final class Range extends NamedElement {

    private Vector3 start, end;
    private List items;

    public Range() {
        items = new ArrayList();
        start = new Vector3();
        end = new Vector3();
    }

    public Vector3 getStart() {
        return start;
    }

    public void setStart(Vector3 start) {
        this.start = start;
    }

    public Vector3 getEnd() {
        return end;
    }

    public void setEnd(Vector3 end) {
        this.end = end;
    }

    public List getItems() {
        return items;
    }

    @Override public String toString() {
        // Prints only the name, not the vectors or items.
        return "{" + name + "}";
    }
}
