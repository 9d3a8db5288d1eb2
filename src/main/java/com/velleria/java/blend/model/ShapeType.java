/*
 * The six shape names that the model can carry.
 */
package com.velleria.java.blend.model;

public enum ShapeType {

   box, sphere, cylinder, cone, poly, hull
}
