/*
 * Callback run when an InputField commits or cancels an edit.
 */
package com.velleria.lib.scene;

public interface InputFieldListener {
  public void onEdited(InputField source);
}
