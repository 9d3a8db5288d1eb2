/*
 * Receives drag deltas and releases from GameHud's primary and secondary controls.
 */
package com.velleria.flicko.ui;

public interface HudListener {
  
  void onSecondaryDrag(float x, float y);
  void onSecondaryRelease();
  void onPrimaryDrag(float x, float y);
  void onPrimaryRelease();

}
