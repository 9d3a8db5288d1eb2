package com.velleria.java.blend.model;

/**
 * Light falloff modes stored on Light2, defaulting to constant.
 */
public enum Falloff
{
    constant, linear, square, user
}
