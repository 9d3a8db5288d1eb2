/*
 * The two states a Switch holds; isOn tests for On and turnOff sets Off.
 */
package com.velleria.flicko.entity;

public enum SwitchState {
    On,
    Off
}
