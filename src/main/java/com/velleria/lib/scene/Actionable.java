/*
 * Lets a UI element hold, replace and test for a linked Subject.
 */
package com.velleria.lib.scene;

public interface Actionable {
  public Subject getSubject();
  public void setSubject(Subject subject);
  public boolean hasSubject();
}
