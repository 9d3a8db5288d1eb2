/*
 * Model camera with a name, projection, position, direction, field of view, near and far
 * distances, an optional lighting Ipo and a property map. The constructor sets defaults:
 * perspective projection, field of view 45, near 0.1, far 100, both vectors at zero and lighting
 * null.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public final class Camera extends NamedElement implements HasProperties {

    private Projection projection;
    private Vector3 position, direction;
    private float fov, near, far;
    private Ipo lighting;
    /**
     * The map is raw, so keys and values are untyped.
     */
    private Map properties;

    public Camera(String name) {
        this.name = name;
        this.position = new Vector3();
        this.direction = new Vector3();
        this.lighting = null;
        this.fov = 45;
        this.near = 0.1f;
        this.far = 100f;
        this.projection = Projection.persp;
        this.properties = new HashMap();
    }

    /**
     * Returns the live vector. Position and direction have no setters, so callers change them in
     * place.
     */
    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getDirection() {
        return direction;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public float getFar() {
        return far;
    }

    public void setFar(float far) {
        this.far = far;
    }

    public float getNear() {
        return near;
    }

    public void setNear(float near) {
        this.near = near;
    }

    public void setLighting(Ipo lighting) {
        this.lighting = lighting;
    }

    public Ipo getLighting() {
        return lighting;
    }

    /**
     * The live map is returned, so properties are added through it.
     */
    public Map getProperties() {
        return properties;
    }

    @Override public String toString() {
        // id comes from NamedElement and is printed next to the name.
        return name + "(" + id + "){" + projection + " " + position + " " + direction + " " + lighting + "}";
    }
}
