/*
 * Per-axis tracker for drags. start records the touch position and empties the averaging window.
 * Each update then clamps the step from the previous position to plus or minus maxStep, averages
 * it over the last velWindow steps, and multiplies it by worldMax/screenMax.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.math.WindowedMean;

/**
 * Turns pointer positions into clamped, smoothed and scaled drag deltas.
 */
public final class DragVelocity {
  
  private float lastValue;
  private float delta;
  private float scale;
  
  private final float maxDelta;
  private WindowedMean mean;

  public DragVelocity(float worldMax, float screenMax, int velWindow, float maxStep) {
    maxDelta = maxStep;
    mean     = new WindowedMean(velWindow);
    scale    = worldMax / screenMax;
  }
  
  public final float start(float pos) {
    lastValue = pos;
    mean.clear();
    // Returns the raw position, not a delta.
    return pos;
  }
  
  public final float update(float pos) {
    delta = pos - lastValue;
    if (delta >  maxDelta) { delta = maxDelta;  }
    if (delta < -maxDelta) { delta = -maxDelta; }
    mean.addValue(delta);
    delta      = mean.getMean();
    lastValue  = pos;
    // WindowedMean returns 0 until velWindow values are held. For example, with window 4, scale
    // 0.125 and cap 5, steps 12, 3, 3, 3 clamp to 5, 3, 3, 3 and then give a mean of 3.5, so the
    // result is 0.4375.
    return delta * scale;
  }
}
