/*
 * Represents a placed object with location, rotation and scale vectors, an optional mesh, parent
 * links, an animation ipo, physics, layers, zone scope and properties. getBounds ties these
 * together: it fills a reused box from the mesh's bound points, or from the location alone when no
 * mesh is set, then transforms it with the matrix BoxUtils.worldTransform builds for this object.
 * toString switches its format on whether a mesh exists.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.java.model.normalize.BoxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SceneObject extends NamedElement implements Scoped, HasProperties
{
    private Vector3 location;

    private Vector3 rotation;

    private Vector3 scale;

    private Mesh mesh;

    /**
     * Set only through setParent; children is a separate list, and neither setter keeps the two in
     * step.
     */
    private SceneObject parent;

    /**
     * Written by setArmature and read only by toString when there is no parent.
     */
    private Range armature;

    private Node constraint;

    private List children;

    private Ipo ipo;

    private List layers;

    private Physics physics;

    private int layerMask;

    private BoundingBox bounds;

    private Scope zoneKind;

    private Map properties;

    public SceneObject(String name)
    {
        this.name = name;
        this.location = new Vector3();
        this.rotation = new Vector3();
        // Scale starts as the zero vector until setScale runs.
        this.scale = new Vector3();
        new Color();
        this.layers = new ArrayList();
        this.children = new ArrayList();
        // Physics starts as a noncollider; ipo stays null and layerMask 0 until set.
        this.physics = new Physics();
        this.ipo = null;
        this.layerMask = 0;
        this.bounds = new BoundingBox();
        this.zoneKind = Scope.subzone;
        this.properties = new HashMap();
    }

    public final void setLocation(Vector3 location)
    {
        this.location = location;
    }

    public final Vector3 getLocation()
    {
        return location;
    }

    public final Vector3 getRotation()
    {
        return rotation;
    }

    public final Vector3 getScale()
    {
        return scale;
    }

    public final void setRotation(Vector3 rotation)
    {
        this.rotation = rotation;
    }

    public final void setScale(Vector3 scale)
    {
        this.scale = scale;
    }

    public final Mesh getMesh()
    {
        return mesh;
    }

    public final void setMesh(Mesh mesh)
    {
        this.mesh = mesh;
    }

    public final List getLayers()
    {
        return layers;
    }

    public final void setParent(SceneObject parent)
    {
        this.parent = parent;
    }

    public final SceneObject getParent()
    {
        return parent;
    }

    public final List getChildren()
    {
        return children;
    }

    public final void setIpo(Ipo ipo)
    {
        this.ipo = ipo;
    }

    public final Ipo getIpo()
    {
        return ipo;
    }

    public final void setArmature(Range armature)
    {
        this.armature = armature;
    }

    public final void setConstraint(Node constraint)
    {
        this.constraint = constraint;
    }

    public final Physics getPhysics()
    {
        return physics;
    }

    public final void setPhysics(Physics physics)
    {
        this.physics = physics;
    }

    /**
     * True exactly when no mesh is set, which switches getBounds and toString to their
     * location-only forms.
     */
    public final boolean isEmpty()
    {
        return mesh == null;
    }

    public final void setLayerMask(int layers)
    {
        this.layerMask = layers;
    }

    public final int getLayerMask()
    {
        return layerMask;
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
     * Mutates and returns the same box on each call, so an earlier result changes on the next
     * call.
     */
    public final BoundingBox getBounds()
    {
        if (isEmpty())
        {
            // An object without a mesh becomes a single point at its location before the
            // transform.
            bounds.set(location, location);
        }
        else
        {
            // Built from the mesh's bound points.
            bounds.set(mesh.getBoundPoints());
        }

        // mul transforms the box in place by the returned matrix and yields that same box.
        return bounds.mul(BoxUtils.worldTransform(this));
    }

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
        if (mesh == null)
        {
            // Objects without a mesh print only location, rotation and ipo, e.g.
            // Empty(4){(0.0,0.0,0.0) (0.0,0.0,0.0) null}.
            return name + "(" + id + "){" + location + " " + rotation + " " + ipo + "}";
        }

        // The parent text uses the parent's name first; otherwise the armature's name, followed by
        // @ and the constraint name if a constraint is set; otherwise <None>. For example, no
        // parent, armature rig and constraint hand give parent rig@hand.
        return name + "(" + id + "){" + "parent " + ((parent == null) ? ((armature == null) ? "<None>" : armature.name + ((constraint != null) ? '@' + constraint.name : "")) : parent.name) + ", mesh " + mesh.getName() + ", ipo " + ipo + " " + location + " " + rotation
                + " " + scale + "}";

    }
}
