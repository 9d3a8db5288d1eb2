/*
 * Texture layer settings: a property, an optional time, a smooth flag, a blend mode, and an
 * optional position and scale. hasPosition and hasScale tell whether those offsets differ from
 * neutral. All fields start null or false, because there is no constructor.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

/**
 * Texture layer of a material. time is a boxed Float and may be null.
 */
public final class TextureLayer {

    private Property property;
    private Float time;
    private boolean smooth;
    private BlendMode blendMode;
    private Vector3 position, scale;

    public void setTime(Float time) {
        this.time = time;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public Float getTime() {
        return time;
    }

    public Property getProperty() {
        return property;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public void setScale(Vector3 scale) {
        this.scale = scale;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getScale() {
        return scale;
    }

    public boolean hasPosition() {
        // A null or zero position counts as none; (0, 0, 0) gives false and (0.5, 0, 0) gives
        // true.
        return (position != null && ! position.isZero());
    }

    public boolean hasScale() {
        // A null scale or exactly (1, 1, 1) counts as none; (1, 2, 1) gives true.
        return (scale != null && (
                scale.x != 1 ||
                scale.y != 1 ||
                scale.z != 1));
    }

    @Override public String toString() {
        // The property must be set first, since a null property makes getName throw.
        return "{" + property.getName() + "," + smooth + "," + time + "}";
    }
}
