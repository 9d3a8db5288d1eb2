/*
 * Adds up elapsed time and, in the alarm modes, calls its listener once elapsed reaches the
 * interval. A negative elapsed marks the timer as stopped, and setInterval or reset starts it
 * again from zero.
 */
package com.velleria.lib.timer;

import com.badlogic.gdx.utils.Disposable;

/**
 * Timer instance with a listener attached.
 *
 * @see TimerPool
 */
public final class Timer implements Disposable {

    TimerListener listener;
    float elapsed;
    private float interval;
    private TimerMode mode;

    public Timer(TimerMode mode) {
        this(null, mode);
    }

    private Timer(String name, TimerMode mode) {
        this.mode = mode;
    }

    public final Timer setListener(TimerListener l) {
        this.listener = l;
        return this;
    }

    public final Timer setInterval(float seconds) {
        this.interval = seconds;
        this.elapsed = 0;
        return this;
    }

    public final Timer reset() {
        this.elapsed = 0;
        return this;
    }

    public final void update(float delta) {
        if (elapsed < 0) { return; }// a negative value marks a stopped timer
        elapsed += delta;

        if (mode == TimerMode.Counter) {
            return;
        } else if (elapsed >= interval) {
            if (listener != null) { listener.timerFired(this); }
            // The listener runs before this reset, so a reset or setInterval made inside
            // timerFired is overwritten. Overshoot is dropped: with interval 1 and elapsed 1.2,
            // the timer restarts at 0.
            elapsed = (mode == TimerMode.AlarmOne) ? -1 : 0;
        }
    }

    @Override
    public final void dispose() {
        listener = null;
    }


}
