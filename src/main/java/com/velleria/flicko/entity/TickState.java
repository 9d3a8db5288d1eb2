/*
 * Two tick states; Ticker.update assigns On to a local variable.
 */
package com.velleria.flicko.entity;

public enum TickState {
    On,
    Off
}
