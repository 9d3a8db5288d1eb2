/*
 * Receives DraggableButton drag and release events; read dragX and dragY from the button passed
 * in.
 */
package com.velleria.flicko.ui;

public interface DragListener {
  
  void onDrag(DraggableButton control);
  void onRelease(DraggableButton control);

}
