/*
 * Scene2d image button that follows one pointer at a time. touchDown records the pointer and
 * starts both axis trackers. touchDragged from that pointer stores smoothed world-unit deltas in
 * dragX and dragY and calls onDrag. touchUp from that pointer stores the raw position and calls
 * onRelease, so dragX and dragY hold different kinds of value depending on the last event.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Image button that turns drags into smoothed, scaled motion deltas and reports them to a DragListener.
 */
public final class DraggableButton extends ImageButton {
  
  public float dragX;
  public float dragY;
  
  private DragListener listener;
  private DragVelocity xTracker;
  private DragVelocity yTracker;
  private int pointer;
  
  public DraggableButton(TextureRegion iconRegion, Skin skin, float worldMax, float maxDelta, int velWindow, DragListener listener) {
    super(skin);
    this.listener = listener;
    getImage().setRegion(iconRegion);
    getImage().setAlign(Align.center);
    int screenWidth  = Gdx.graphics.getWidth();
    int screenHeight = Gdx.graphics.getHeight();
    // Each axis scales by its own screen size, so a drag across the full width or height
    // corresponds to worldMax. The window of 4 and the step cap of 5 are fixed here.
    xTracker = new DragVelocity(worldMax, screenWidth, 4, 5f);
    yTracker = new DragVelocity(worldMax, screenHeight, 4, 5f);
  }
  
  @Override
  public boolean touchDown(float x, float y, int pointer) {
    this.pointer = pointer;
    // start returns the position itself, so until the first drag these fields hold the touch
    // point.
    dragX = xTracker.start(x);
    dragY = yTracker.start(y);
    // Returning true claims the touch so that the later drag and up events for it come to this
    // button.
    return true;
  }

  // On release the raw pointer position is reported.
  @Override
  public void touchUp(float x, float y, int pointer) {
    // Events from any other pointer are ignored, so a second finger doesn't disturb the drag in
    // progress.
    if (this.pointer != pointer) return;
    dragX = x;
    dragY = y;
    listener.onRelease(this);
  }

  @Override
  public void touchDragged(float x, float y, int pointer) {
    if (this.pointer != pointer) return;
    dragX = xTracker.update(x);
    dragY = yTracker.update(y);
    listener.onDrag(this);
  }
}
