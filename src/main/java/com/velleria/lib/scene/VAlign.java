/*
 * Vertical alignment choices, including None; Placement starts with None.
 */
package com.velleria.lib.scene;

public enum VAlign {
  Top, Center, Bottom, None
}
