/*
 * Stores one keyframe in one of three forms: a vector or quaternion at a float time, or a scalar
 * value at an integer frame.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public final class IpoKey extends NamedElement
{
    private float time;
    private int frame;
    private Vector3 vector;
    private Quaternion quaternion;
    private boolean scalar;
    private float value;

    /**
     * Leaves every field at its default, so toString takes the non-scalar branch and prints nulls
     * for both vector and quaternion.
     */
    public IpoKey()
    {
    }

    public IpoKey(float frame, Vector3 vector)
    {
        this.vector = vector;
        this.time = frame;
        this.scalar = false;
    }

    /**
     * An int first argument selects this scalar form, e.g. new IpoKey(5, 1f), while 5f selects
     * a vector or quaternion form.
     */
    public IpoKey(int frame, float value)
    {
        this.frame = frame;
        this.value = value;
        this.scalar = true;
    }

    /**
     * scalar keeps its default of false, so toString prints the time, a null vector and this
     * quaternion.
     */
    public IpoKey(float frame, Quaternion quaternion)
    {
        this.quaternion = quaternion;
        this.time = frame;
    }

    public final float getValue()
    {
        return value;
    }

    public final int getFrame()
    {
        return frame;
    }

    public final String toString()
    {
        return scalar ? "{" + frame + ":" + value + "}" : "{" + time + ":" + vector + "," + quaternion + "}";
    }

}
