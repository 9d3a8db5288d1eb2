package com.velleria.java.blend.model;

/**
 * Blending mode of a keyframe.
 */
public enum BlendMode {

    /**
     * MULTIPLY and ADD also name ClipType constants, but the two enums are separate types.
     */
    MIX, MULTIPLY, ADD
}
