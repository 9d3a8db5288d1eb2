/*
 * Default factory whose createBody hands every argument unchanged to Body.create; a subclass can
 * override it to build other Body types.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.math.Vector3;

public abstract class NodeFactory {
    public Body createBody(short id, String name, short type, short[] children, Vector3 position, Vector3 rotation, Vector3 scale,
                short propertyIndex, short ipoIndex, short centerIndex, short[] materials) {
        return Body.create(id, name, type, children, position, rotation, scale, propertyIndex, ipoIndex, centerIndex, materials);
    }    
}
