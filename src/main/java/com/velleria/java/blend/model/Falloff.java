package com.velleria.java.blend.model;

/**
 * Light falloff modes stored on Lamp, defaulting to constant.
 */
public enum Falloff
{
    constant, linear, square, user
}
