/*
 * Callback that receives a Subject to handle.
 */
package com.velleria.lib.scene;

public interface SubjectHandler {

  public void onSubject(Subject subject);
}
