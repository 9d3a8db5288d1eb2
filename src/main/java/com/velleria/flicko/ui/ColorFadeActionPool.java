/*
 * Supplies fresh ColorFadeAction instances to the static pool that ColorFadeAction.create draws
 * from.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

final class ColorFadeActionPool extends ActionResetingPool {
  
  ColorFadeActionPool(int initial, int max) {
    super(4, 100);
  }
  
  protected final Object newObject() {
    return new ColorFadeAction();
  }
}
