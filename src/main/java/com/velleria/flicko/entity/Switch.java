/*
 * Node shown as a lamp with its own copy of its material: on means brightness 1, off means 0.
 * turnOn and turnOff each spend one of remainingHits, and when that reaches zero the switch locks,
 * turns the lamp dark grey and ignores later changes. toggle flips the state and tells the
 * listener. update must run first because it builds the lamp.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.app.Game;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.math.VectorMath;

/** Element that can be toggled on and off */
public class Switch extends MovableNode {
    private SwitchState state;
    private Callback listener;
    private Material lamp;
    private float time;
    private int remainingHits;
    private boolean locked;

    protected Switch(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        // Integer.MAX_VALUE makes the limit unreachable in practice until setHitLimit lowers it.
        this.remainingHits = Integer.MAX_VALUE;
        this.locked = false;
        this.time = 0;
    }

    @Override
    public void update() {
        super.update();
        // Every update resets the state to On and builds a fresh lamp copy at full brightness.
        this.state = SwitchState.On;
        lamp = Registry.materials[materialIndices[0]].copy();
        lamp.setBrightness(1);
    }

    @Override
    public final void render() {
        time += Game.clock.delta;
        GraphicsContext.projection.push();
        GraphicsContext.projection.multiply(VectorMath.transformMatrix(position, rotation, scale));
        lamp.bind();
        Registry.meshNodes[meshNodeIndex].render();
        GraphicsContext.projection.pop();
    }

    public final void turnOn() {
        if (!locked) {
            if (--remainingHits <= 0) {
                // Locking comes before the state change, so the last counted change still applies.
                // With setHitLimit(2) on an On switch, a toggle turns it off with 1 left, the next
                // toggle turns it on, locks it grey and notifies the listener, and later toggles
                // do nothing.
                lock();
            }
            this.state = SwitchState.On;
            lamp.setBrightness(1);
        }
    }

    public final void turnOff() {
        if (!locked) {
            if (--remainingHits <= 0) {
                lock();
            }
            this.state = SwitchState.Off;
            lamp.setBrightness(0);
        }
    }

    private void lock() {
        locked = true;
        lamp.setDiffuse(Color.DARK_GRAY);
    }

    public final boolean isOn() {
        return state == SwitchState.On;
    }

    public final void setHitLimit(final int hits) {
        this.remainingHits = hits;
    }

    public final void toggle() {
        if (!locked) {
            if (state == SwitchState.On) {
                turnOff();
            } else {
                turnOn();
            }

            if (listener != null) {
                listener.onSwitched();
            }
        }
    }

    public final void setListener(final Callback listener) {
        this.listener = listener;
    }

    @Override
    public void dispose() {
        super.dispose();
        lamp.dispose();
        listener = null;
    }
}
