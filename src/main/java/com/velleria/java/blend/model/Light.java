/*
 * Light with position and direction vectors, a fade range from fadeStart to fadeEnd, and a
 * strength. Both vectors start at zero. The setters store the caller's objects rather than copies,
 * so later changes to them show through.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

public final class Light extends NamedElement {

    private Vector3 position, direction;
    private float fadeStart, fadeEnd;
    private float strength;

    public Light() {
        this.position = new Vector3();
        this.direction = new Vector3();
    }

    public Vector3 getDirection() {
        return direction;
    }

    public void setDirection(Vector3 direction) {
        this.direction = direction;
    }

    public float getFadeStart() {
        return fadeStart;
    }

    public void setFadeStart(float fadeStart) {
        this.fadeStart = fadeStart;
    }

    public float getFadeEnd() {
        return fadeEnd;
    }

    public void setFadeEnd(float fadeEnd) {
        this.fadeEnd = fadeEnd;
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override public String toString() {
        // The fade range prints as start-end; for example, 1.0-5.0.
        return name + " " + position + " " + direction + " " + fadeStart + "-" + fadeEnd + " " + strength;
    }
}
