package com.velleria.flicko.ui;

import com.velleria.lib.scene.HAlign;
import com.velleria.lib.scene.Placement;
import com.velleria.lib.scene.VAlign;

/**
 * -Base for HUD elements with a position, a text offset and an alignment placement.
 */
public abstract class PositionedBase {
  
  private Placement layout;
  
  public float xPos;
  public float yPos;
  public float offset;
  
  /**
   * The first two arguments become xPos and yPos and are also the first two margins.
   */
  public PositionedBase(float x, float y, float right, float top, float cx, float cy, HAlign hAlign, VAlign vAlign) {
    layout = new Placement(this);
    layout.setAlignment(hAlign, vAlign);
    layout.setMargins(x, y, right, top);
    
    offset  = 0f;
    xPos = x;
    yPos = y;
  }
}
