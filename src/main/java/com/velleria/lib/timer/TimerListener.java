/*
 * Callback run by Timer.update when an alarm timer reaches its interval.
 */
package com.velleria.lib.timer;

public interface TimerListener {

    void timerFired(Timer source);
}
