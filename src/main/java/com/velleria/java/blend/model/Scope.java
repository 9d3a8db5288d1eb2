/*
 * The three values a Scoped element reports through getScope.
 */
package com.velleria.java.blend.model;

public enum Scope {

    all, zone, subzone
}
