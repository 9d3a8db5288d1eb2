/*
 * Holds a particle emitter's placement, parent object, density, visibility and zone scope, plus a
 * free-form property map. Position and rotation vectors are stored by reference, so vectors passed
 * to the setters or returned by the getters stay shared with the caller. getBounds reuses one box
 * and collapses it to the single location point on every call.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.HashMap;
import java.util.Map;

public final class Emitter extends NamedElement implements Scoped, HasProperties
{
    private Vector3 location;

    private Vector3 rotation;

    /**
     * Created with the emitter and has no setter, so callers configure the returned instance in
     * place.
     */
    private ParticleSettings particles = new ParticleSettings();

    private SceneObject parent;

    private float density;

    private boolean visible;

    private BoundingBox bounds;

    private Scope zoneKind;

    private Map properties;

    public Emitter()
    {
        this.location = new Vector3();
        this.rotation = new Vector3();
        this.density = 1f;
        this.visible = false;
        this.bounds = new BoundingBox();
        this.zoneKind = Scope.subzone;
        this.properties = new HashMap();
    }

    public final Vector3 getLocation()
    {
        return location;
    }

    public final void setLocation(Vector3 location)
    {
        this.location = location;
    }

    public final Vector3 getRotation()
    {
        return rotation;
    }

    public final void setRotation(Vector3 rotation)
    {
        this.rotation = rotation;
    }

    public final ParticleSettings getParticles()
    {
        return particles;
    }

    public final SceneObject getParent()
    {
        return parent;
    }

    public final void setParent(SceneObject parent)
    {
        this.parent = parent;
    }

    public final float getDensity()
    {
        return density;
    }

    public final void setDensity(float density)
    {
        this.density = density;
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setZoneKind(Scope zoneKind)
    {
        this.zoneKind = zoneKind;
    }

    public final Scope getScope()
    {
        return zoneKind;
    }

    /**
     * Overwrites and returns the same box on each call, with min and max both at the location, so
     * a box kept from an earlier call moves when this is called again.
     */
    public final BoundingBox getBounds()
    {
        return bounds.set(location, location);
    }

    /**
     * Both scope tests are false for any other Scope value and for a null scope.
     */
    public final boolean isSubzone()
    {
        return zoneKind == Scope.subzone;
    }

    public final boolean isZone()
    {
        return zoneKind == Scope.zone;
    }

    public final Map getProperties()
    {
        return properties;
    }

    public final String toString()
    {
        // A null parent prints as <None>; particles is created here and has no setter, so getName
        // on it never meets a null reference.
        return name + "(" + id + "){" + "parent " + ((parent == null) ? "<None>" : parent.name) + ", particle " + particles.getName() + " " + location + " " + rotation;

    }
}
