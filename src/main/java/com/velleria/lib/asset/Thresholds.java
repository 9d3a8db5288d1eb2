/*
 * Tracks time thresholds: each update marks a threshold expired once time reaches it, active only
 * on that first call, and triggered while the first has expired but the last has not.
 */
package com.velleria.lib.asset;

public class Thresholds {

    protected final TimerState[] levels;
    private boolean triggered;

    public Thresholds(float... thresholds) {
        levels = new TimerState[thresholds.length];
        int index = 0;
        for (float threshold: thresholds) levels[index++] = new TimerState(threshold);
    }

    public void update(float time) {
        for (TimerState s: levels) {
            s.active = false;
            if (s.expired) continue;
            if ((s.expired = time >= s.value)) s.active = true;
        }
        // With thresholds 1 and 3, time 2 triggers and time 3 ends it; a single threshold never
        // triggers.
        triggered = levels[0].expired && !levels[levels.length - 1].expired;
    }

    public final boolean isActiveAt(int index) {
        return levels[index].active;
    }

    public final boolean isTriggered() {
        return triggered;
    }
}
