/*
 * Creates one-shot timers into a fixed array and updates all stored timers each frame. Slots are
 * freed only by dispose, which empties the whole pool.
 */
package com.velleria.lib.timer;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Utils;

/**
 * Pool of Timers that notify their listeners if they are still active.
 */
public final class TimerPool implements Disposable {

    /**
     * Returned when the array is full: a Counter that no listener hears and that this pool never
     * updates.
     */
    private static final Timer UNAVAILABLE = new Timer(TimerMode.Counter);

    private final Timer[] timers;
    private int count;

    public TimerPool() {
        this(30);
    }

    public TimerPool(int capacity) {
        this.timers = new Timer[capacity];
        this.count = 0;
    }

    public final Timer schedule(final TimerListener listener, final float delay) {
        final boolean available = count < timers.length;
        if (!available) { Utils.logTag("no more timers available"); }
        // Example: with capacity 30 and 30 timers already scheduled, the 31st call logs a message
        // and gets the shared unavailable timer.
        final Timer timer = available
                ? new Timer(TimerMode.AlarmOne).setListener(listener).setInterval(delay)
                : UNAVAILABLE;
        if (available) { timers[count++] = timer; }
        return timer;
    }

    public final void update(final float delta) {
        for (int i = 0; i < count; i++) {
            timers[i].update(delta);
        }
    }

    public final void cancelAll() {
        // Stops every stored timer by making elapsed negative; the timers keep their slots.
        for (Timer t : timers) {
            if (t != null) { t.elapsed = -1; }
        }
    }

    @Override
    public final void dispose() {
        for (int i = 0; i < count; i++) {
            timers[i].dispose();
            timers[i] = null;
        }
        count = 0;
    }
}
