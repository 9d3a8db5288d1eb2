package com.velleria.java.blend.model;

/**
 * Kinds of Lamp, defaulting to point.
 */
public enum LampType
{
    point, sun, spot
}
