/*
 * Collision kinds a Physics holds; a new Physics starts at noncollider.
 */
package com.velleria.java.blend.model;

public enum CollisionType
{
    noncollider, statical, sensor, rigid, soft, dynamic
}
