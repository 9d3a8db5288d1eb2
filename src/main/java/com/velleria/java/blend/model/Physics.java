/*
 * Wraps one CollisionType, starting at noncollider, and prints just that type.
 */
package com.velleria.java.blend.model;

public final class Physics extends NamedElement
{
    private CollisionType collisionType;

    public Physics()
    {
        this.collisionType = CollisionType.noncollider;
    }

    public final void setCollisionType(CollisionType collisionType)
    {
        this.collisionType = collisionType;
    }

    public final CollisionType getCollisionType()
    {
        return collisionType;
    }

    public final String toString()
    {
        // Throws NullPointerException if setCollisionType was given null.
        return collisionType.toString();
    }
}
