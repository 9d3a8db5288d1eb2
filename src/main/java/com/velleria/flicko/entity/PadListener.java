package com.velleria.flicko.entity;

/**
 * Listener for paddle events.
 */
public interface PadListener {
    /**
     * Runs when the paddle is restored after its burst.
     */
    void onDone();
}
