/*
 * Tree node with a parent link, a child list, and a position, scale and rotation. Position and
 * scale start at zero, and rotation starts at the identity quaternion (0, 0, 0, 1).
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public final class Node extends NamedElement {

    private Node parent;
    private List children;
    private Vector3 position;
    private Vector3 scale;
    private Quaternion rotation;

    public Node() {
        children = new ArrayList();
        position = new Vector3();
        // Scale starts at zero, not one.
        scale = new Vector3();
        rotation = new Quaternion(0, 0, 0, 1);
    }

    public Node(String name) {
        this();
        this.name = name;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * This sets only the link upward. It does not add the node to the parent's children, so
     * callers must keep both sides in step.
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List getChildren() {
        return children;
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public Quaternion getRotation() {
        return rotation;
    }

    public void setRotation(Quaternion rotation) {
        this.rotation = rotation;
    }

    public Vector3 getScale() {
        return scale;
    }

    @Override public String toString() {
        // A node with no parent prints its parent as <None>.
        return "{" + name + ", parent " + (parent != null? parent.name : "<None>") + ", " +
                position + " " + rotation + " " + scale + "}";
    }
}
