/*
 * Mesh vertex with a position, a normal and an optional uv. The public constructor sets the
 * position and normal to zero and leaves uv null. clone copies all three vectors and keeps the id.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class Vertex extends NamedElement {

    private Vector3 normal, position;
    private Vector2 uv;

    public Vertex() {
        normal = new Vector3();
        position = new Vector3();
        uv = null;
    }

    private Vertex(Vector3 position, Vector3 normal, Vector2 uv) {
        this.position = position;
        this.normal = normal;
        this.uv = uv;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector2 getUv() {
        return uv;
    }

    public void setNormal(Vector3 n) {
        // nor() normalises n in place and the same object is stored, so the caller's vector
        // changes too. For example, (0, 3, 4) becomes (0, 0.6, 0.8).
        normal = n.nor();
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public void setUv(Vector2 uv) {
        this.uv = uv;
    }

    /**
     * Builds the copy through the private constructor instead of super.clone. A null uv stays
     * null.
     */
    @Override public Object clone()  {
        Vertex v = new Vertex(
                position.cpy(),
                normal.cpy(),
                uv == null ? null : uv.cpy());
        // Only the id is carried over; the name is not copied.
        v.setId(getId());
        return v;
    }

    @Override public String toString() {
        return "{pos" + position + ", n" + normal + ", uv" + uv + "}";
    }
}
