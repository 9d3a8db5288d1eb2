/*
 * Keeps lens, clip, shift, focus and blur numbers alongside location and rotation vectors for a
 * named element. Vectors are stored and returned by reference, so changes made through them show
 * up here.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Material with location, rotation and a live child list. Lens, clip, shift, focus and blur all
 * start at 0.
 */
public final class Material extends NamedElement
{
    /**
     * Returned directly by getChildren and has no setter, so callers add and remove entries in
     * place.
     */
    private List children;

    private Vector3 location;

    private Vector3 rotation;

    private float lens;

    private float clipStart;

    private float clipEnd;

    private float shift;

    private float focus;

    private float blur;

    public Material()
    {
        this.children = new ArrayList();
        this.location = new Vector3();
        this.rotation = new Vector3();
    }

    public final List getChildren()
    {
        return children;
    }

    public final float getClipStart()
    {
        return clipStart;
    }

    public final float getLens()
    {
        return lens;
    }

    public final void setLens(float lens)
    {
        this.lens = lens;
    }

    public final Vector3 getRotation()
    {
        return rotation;
    }

    public final Vector3 getLocation()
    {
        return location;
    }

    public final void setClipEnd(float clipEnd)
    {
        this.clipEnd = clipEnd;
    }

    public final void setClipStart(float clipStart)
    {
        this.clipStart = clipStart;
    }

    public final void setRotation(Vector3 rotation)
    {
        this.rotation = rotation;
    }

    public final float getClipEnd()
    {
        return clipEnd;
    }

    /**
     * Reads the blur field, which is the same field setFocus writes, so setFocus(2f) followed by
     * getFocus() gives 2.
     */
    public final float getFocus()
    {
        return blur;
    }

    public final void setFocus(float focus)
    {
        this.blur = focus;
    }

    /**
     * Writes the focus field, which getBlur reads, so the focus pair and the blur pair never touch
     * each other's field.
     */
    public final void setBlur(float blur)
    {
        this.focus = blur;
    }

    public final float getBlur()
    {
        return focus;
    }

    public final void setShift(float shift)
    {
        this.shift = shift;
    }

    public final float getShift()
    {
        return shift;
    }

    public final void setLocation(Vector3 location)
    {
        this.location = location;
    }

    /**
     * Shift, focus and blur are left out of this text; children print through the list's own
     * toString.
     */
    public final String toString()
    {
        return name + "{" + children + "}"
                + lens
                + " " + location
                + " " + rotation
                + " " + clipStart
                + " " + clipEnd;
    }
}
