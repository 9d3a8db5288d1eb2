/*
 * Clip kinds: media types, transition and effect strips, and PLAYABLE, which Clip.fromMedia
 * assigns.
 */
package com.velleria.java.blend.model;

public enum ClipType {

    META, SOUND, IMAGE, MOVIE, SCENE,
    CROSS, ADD, SUBTRACT, ALPHA_OVER, ALPHA_UNDER, GAMMA_CROSS, MULTIPLY, OVER_DROP, PLUGIN, WIPE,
    GLOW, TRANSFORM, COLOR, SPEED, MULTICAM, ADJUSTMENT,
    PLAYABLE
}
