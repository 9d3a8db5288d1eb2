/*
 * Holds a lattice's location, a live point list that callers fill, a strength and an enabled flag.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public final class Lattice extends NamedElement
{
    private Vector3 location;

    private List points;

    private float strength;

    private boolean enabled;

    /**
     * Strength starts at 0 and enabled at false until their setters run.
     */
    public Lattice()
    {
        location = new Vector3();
        points = new ArrayList();
    }

    public final float getStrength()
    {
        return strength;
    }

    public final void setStrength(float strength)
    {
        this.strength = strength;
    }

    public final List getPoints()
    {
        return points;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final String toString()
    {
        // Shows the point count as size, e.g. Grid(4){loc:(0.0,0.0,0.0), size:8}.
        return name + "(" + id + "){loc:" + location + ", size:" + points.size() + "}";
    }
}
