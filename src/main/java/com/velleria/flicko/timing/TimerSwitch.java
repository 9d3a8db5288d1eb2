/*
 * Schedules a 1-second and a 120-second timer on the shared pool, with this object as the listener
 * for both. Each firing records which of the two fired and is then passed on to the wrapped
 * listener, so isFast and isSlow report the most recent firing.
 */
package com.velleria.flicko.timing;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;
import com.velleria.lib.timer.TimerPool;

/**
 * Wraps two timers of different intervals (1 and 120 seconds), remembers which one fired last
 * and forwards every firing to a listener.
 */
public final class TimerSwitch implements Disposable, TimerListener {
  
  private Timer     fastTimer;
  private Timer     slowTimer;
  private Timer     activeTimer;
  private Timer     spareTimer;
  private TimerListener listener;
  
  private final TimerPool timerFactory;

  public TimerSwitch(TimerListener listener, TimerPool timerFactory) {
    this.listener     = listener;
    this.timerFactory = timerFactory;
    this.fastTimer    = timerFactory.schedule(this, 1.0f);
    this.slowTimer    = timerFactory.schedule(this, 120.0f);
    this.activeTimer  = null;
  }
  
  @Override
  public final void timerFired(Timer which) {
    // Cleared first, so a firing from a timer other than the two owned ones leaves neither isFast
    // nor isSlow true.
    activeTimer = null;
    // Chose either timer.
    if (which == fastTimer) {
      activeTimer = fastTimer;
    } else if (which == slowTimer) {
      activeTimer = slowTimer;
    } else if (which == null) {
        activeTimer = null;
    } else if (which == null) {
        activeTimer = null;
    }
    
    // Every firing is forwarded, including one from another timer. The state is updated first, so
    // the listener can call isFast or isSlow and see this firing.
    listener.timerFired(which);
  }
  
  public final boolean isFast() { return (activeTimer == fastTimer) ? true : false; }
  public final boolean isSlow() { return (activeTimer == slowTimer) ? true : false; }
  
  public final void restartSlow() { slowTimer.reset(); }
  public final void restartFast() { fastTimer.reset(); }
  /**
   * Works through the pool rather than on the two timer fields, unlike restartSlow and
   * restartFast.
   */
  public final void resetTimers() { timerFactory.cancelAll(); }
  
  @Override
  public final void dispose() {
    // Only clears the references; nothing is cancelled on the pool here.
    fastTimer = slowTimer = activeTimer = spareTimer = null;
  }
}
