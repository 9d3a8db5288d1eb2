package com.velleria.java.blend.model;

/**
 * persp is the default that Camera sets, and ortho is the only other choice.
 */
public enum Projection {

    persp, ortho
}
