/*
 * Holds a named world and its live texture list, printed as name(id){textures}.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class World extends NamedElement
{
    private List textures = new ArrayList();

    public final List getTextures()
    {
        return textures;
    }

    public final String toString()
    {
        return name + "(" + id + "){" + textures + "}";
    }
}
