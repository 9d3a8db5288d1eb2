package com.velleria.flicko.entity;

/** To be notified of switch state changes */

public interface Callback {
    /**
     * Called by Switch.toggle after the state has changed, only while unlocked.
     */
    void onSwitched();
}
