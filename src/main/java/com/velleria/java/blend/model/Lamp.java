/*
 * Describes a light source: its type, position, direction and target vectors, intensity and shadow
 * settings, clip range and falloff, plus zone scope and a property map. Vectors are stored by
 * reference, so setters keep the caller's instance and getters hand out the live one. getBounds
 * reuses one box, collapsed to the position on each call.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.HashMap;
import java.util.Map;

public final class Lamp extends NamedElement implements Scoped, HasProperties
{
    private LampType type;

    private Vector3 target;

    private Vector3 position;

    private Vector3 direction;

    private float energy;

    private float spotSize;

    private float attenuation;

    private float shadowBias;

    private float clipStart;

    private float clipEnd;

    private Falloff falloff;

    private BoundingBox bounds;

    private Scope zoneKind;

    private Map properties;

    /**
     * Energy, spot size, attenuation, shadow bias and both clip distances are not set here and
     * start at 0.
     */
    public Lamp()
    {
        this.position = new Vector3();
        this.target = new Vector3();
        this.direction = new Vector3();
        this.type = LampType.point;
        this.falloff = Falloff.constant;
        this.bounds = new BoundingBox();
        this.zoneKind = Scope.subzone;
        this.properties = new HashMap();
    }

    public final LampType getType()
    {
        return type;
    }

    public final void setType(LampType type)
    {
        this.type = type;
    }

    public final Vector3 getTarget()
    {
        return target;
    }

    public final void setTarget(Vector3 target)
    {
        this.target = target;
    }

    /**
     * Returns the live vector that getBounds also reads, so editing it moves the bounds on the
     * next getBounds call.
     */
    public final Vector3 getPosition()
    {
        return position;
    }

    public final void setPosition(Vector3 location)
    {
        this.position = location;
    }

    public final Vector3 getDirection()
    {
        return direction;
    }

    public final void setDirection(Vector3 direction)
    {
        this.direction = direction;
    }

    public final float getEnergy()
    {
        return energy;
    }

    public final void setEnergy(float energy)
    {
        this.energy = energy;
    }

    public final float getAttenuation()
    {
        return attenuation;
    }

    public final void setAttenuation(float attenuation)
    {
        this.attenuation = attenuation;
    }

    /**
     * Stores its argument as the shadow bias that getShadowBias reads back.
     */
    public final void setShadowBias(float brightness)
    {
        this.shadowBias = brightness;
    }

    public final float getShadowBias()
    {
        return shadowBias;
    }

    public final Falloff getFalloff()
    {
        return falloff;
    }

    public final void setFalloff(Falloff falloff)
    {
        this.falloff = falloff;
    }

    public final float getClipStart()
    {
        return clipStart;
    }

    public final void setClipStart(float clipStart)
    {
        this.clipStart = clipStart;
    }

    public final float getClipEnd()
    {
        return clipEnd;
    }

    public final void setClipEnd(float clipTo)
    {
        this.clipEnd = clipTo;
    }

    public final float getSpotSize()
    {
        return spotSize;
    }

    public final void setSpotSize(float spotSize)
    {
        this.spotSize = spotSize;
    }

    /**
     * Overwrites and returns the same box on every call, with min and max both at the position, so
     * a box kept from earlier changes when this runs again.
     */
    public final BoundingBox getBounds()
    {
        return bounds.set(position, position);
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
     * Both scope tests are false for any other Scope value and for a null scope set through
     * setZoneKind.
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
        // Prints vectors and enums through their own toString; spot size and the clip distances
        // are left out of this text.
        return name + "(" + id + ")" + position + " " + direction + " " + target + " " + type + " " + falloff + " " + energy + " " + attenuation + " " + shadowBias;
    }
}
