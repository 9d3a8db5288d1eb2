/*
 * Groups animation curves into location, rotation and scale lists, plus an optional extra list,
 * and records whether the ipo has been edited.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class Ipo extends NamedElement
{
    private List locationCurves;
    private List rotationCurves;
    private List scaleCurves;
    private List extraCurves;
    private boolean edited;

    /**
     * Passing false leaves getExtraCurves returning null, so callers must check for null before
     * using it; the other three lists always exist.
     */
    public Ipo(boolean hasExtraCurves)
    {
        this.locationCurves = new ArrayList();
        this.rotationCurves = new ArrayList();
        this.scaleCurves = new ArrayList();

        if (hasExtraCurves) extraCurves = new ArrayList();
        edited = false;
    }

    public final List getExtraCurves()
    {
        return extraCurves;
    }

    public final List getLocationCurves()
    {
        return locationCurves;
    }

    public final List getRotationCurves()
    {
        return rotationCurves;
    }

    public final List getScaleCurves()
    {
        return scaleCurves;
    }

    public final boolean isEdited()
    {
        return edited;
    }

    // Always marks the ipo as edited; the argument is ignored
    public final void setEdited(boolean edited)
    {
        this.edited = true;
    }

    public final String toString()
    {
        // Shows the three curve counts in location, rotation, scale order, e.g. id 3 named Walk
        // gives {3:Walk(3,3,0)}; extra curves are not counted.
        return "{" + id + ":" + name + "(" + locationCurves.size() + "," + rotationCurves.size() + "," + scaleCurves.size() + ")}";
    }
}
