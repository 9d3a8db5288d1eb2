package com.velleria.java.blend.model;

/**
 * Lamp kinds for Light2, defaulting to point.
 */
public enum LampType
{
    point, sun, spot
}
