/*
 * Reads the accelerometer and returns its three axes minus a fixed calibration vector, or zero
 * when the device has no accelerometer. getTilt refills and returns one reused Vector3, so a
 * caller that keeps a reading must copy it before the next call.
 */
package com.velleria.lib.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;

public final class TiltInput {

    private final Vector3 calibration;
    private Vector3 tilt, previous;
    private static boolean available;

    public TiltInput(Vector3 calibration, float sensitivity, float min, float max, float linear, float gravity) {
        this.calibration = calibration;
        this.tilt = new Vector3();
        this.previous = new Vector3();
        available = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
    }

    public final Vector3 getTilt() {
        if (!available) {
            return tilt.set(0, 0, 0);
        }
        tilt.set(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerZ());
        tilt.sub(calibration);
        previous.set(tilt);
        return tilt;
    }
}
