/*
 * Receives the Checkable element a user clicked.
 */
package com.velleria.lib.scene;

public interface SelectionListener {
  public void onSelect(Checkable checkable);
}
