/*
 * A named element that reports and sets a checked state and matches names.
 */
package com.velleria.lib.scene;

public interface Checkable {
  public String getName();
  public boolean isChecked();
  public boolean matches(String name);
  public void setChecked(boolean checked);
}
