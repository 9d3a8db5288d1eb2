/*
 * Base for model elements, holding an integer id and a name that subclasses read directly.
 */
package com.velleria.java.blend.model;

public class NamedElement
{
    protected int id;
    protected String name;

    public final int getId()
    {
        return id;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gives id:name, e.g. 3:Cube; ParticleSettings prints in this form.
     */
    public String toString()
    {
        return id + ":" + name;
    }
}
