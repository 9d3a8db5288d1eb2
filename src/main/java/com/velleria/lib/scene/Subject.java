/*
 * A triggerable source that accepts Observer registrations.
 */
package com.velleria.lib.scene;

public interface Subject {

  public void trigger();
  public void addObserver(Observer observer);
}
