/*
 * Holds one horizontal and one vertical alignment plus left, bottom, right and top margins,
 * starting at None/None and all zero. Each setter rewrites every field through store, carrying
 * over the half it does not change.
 */
package com.velleria.lib.scene;

import com.velleria.flicko.ui.PositionedBase;

public final class Placement {

  private HAlign horizontal;
  private VAlign vertical;
  private float left;
  private float right;
  private float top;
  private float bottom;

  public Placement(PositionedBase instance) {
    store(HAlign.None, VAlign.None, 0, 0, 0, 0);
  }

  public final void setAlignment(HAlign hAlign, VAlign vAlign) {
    store(hAlign, vAlign, left, bottom, right, top);
  }

  public final void setMargins(float left, float bottom, float right, float top) {
    store(horizontal, vertical, left, bottom, right, top);
  }

  /**
   * Starting values print as [left=0.0, bottom=0.0, right=0.0, top=0.0][None|None].
   */
  @Override
  public final String toString() {
    return "[left=" + left + ", bottom=" + bottom + ", right=" + right + ", top=" + top + "]" +
           "[" + horizontal + "|" + vertical + "]";
  }

  private void store(HAlign hAlign, VAlign vAlign, float left, float bottom, float right, float top) {
    this.vertical = vAlign;
    this.horizontal = hAlign;
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }
}
