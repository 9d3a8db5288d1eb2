/*
 * Receives a notification naming the Subject that raised it.
 */
package com.velleria.lib.scene;

public interface Observer {

  public void onNotify(Subject subject);
}
