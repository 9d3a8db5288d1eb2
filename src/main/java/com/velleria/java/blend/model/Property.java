/*
 * Named string value. toString prints it as name: value, showing null when the value is unset.
 */
package com.velleria.java.blend.model;

public final class Property extends NamedElement {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override public String toString() {
        return name + ": " + value;
    }
}
