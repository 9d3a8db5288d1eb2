/*
 * Element that cycles on a timer: shown for a random 5 to 15 seconds, flashing for 5, hidden with
 * type 0 for 1, then restored and moved onto the pad inside the room bounds. timerFired advances
 * the phase and sets each next interval, postUpdate drives the timer and the flash, and render
 * follows the phase.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Assets;
import com.velleria.flicko.screen.Utils;
import com.velleria.lib.core.Body;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;
import com.velleria.lib.timer.TimerMode;

/** Element that disappears and then comes back on a pad */
public final class Blinker extends Element implements TimerListener {
    /** Current visibility phase that determines for how long the element is hidden */
    private short phase;
    private final Timer timer;
    /**
     * Type captured at construction so respawn can undo the type 0 set while hidden.
     */
    private final short initialType;

    /** Feedback for when disappearing element is about to reappear */
    private int ticks;
    private boolean visible;

    /** Resources shared by all blinkers */
    private static Paddle sharedPad;
    private static Body sharedRoom;

    public Blinker(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        timer = new Timer(TimerMode.AlarmForever).setListener(this);
        initialType = this.type;
    }

    @Override
    public final void update() {
        super.update();
        // snap is false because sharedRoom and sharedPad are only fetched below; this resets the
        // phase and starts the first random interval without moving the element.
        respawn(false);

        if (sharedRoom == null) {
            sharedRoom = Assets.getRoom();
        }
        if (sharedPad == null) {
            sharedPad = Assets.getPad();
        }
    }

    @Override
    public final void postUpdate() {
        timer.update(deltaTime);

        // The post-increment tests the old count, so visible flips on calls 0, 10, 20 and so on,
        // giving one flash every ten postUpdate calls during phase 1.
        if (ticks++ % 10 == 0) {
            visible = !visible;
        }
    }

    @Override
    public final void render() {
        // phase decides whether the element is drawn
        if (phase == 0 || phase == 1 && visible) {
            // && binds tighter than ||, so phase 0 always draws, phase 1 draws only on visible
            // turns, and phase 2 never draws.
            super.render();
        }
    }

    private void respawn(final boolean snap) {
        type = initialType;
        phase = 0;
        if (snap) {
            position.set(Utils.clampToBox(sharedPad,
                sharedRoom.getShape() == null ? com.velleria.lib.core.Utils.boundsOf(sharedRoom) : sharedRoom.getShape().bounds));
        }
        // start counting with new interval
        timer.setInterval(MathUtils.random(5f, 15f));
    }

    @Override
    public final void timerFired(final Timer t) {
        switch (phase) {
            case 0:
                phase = 1;
                timer.setInterval(5);
                break;
            case 1:
                type = 0;
                phase = 2;
                timer.setInterval(1);
                break;
            case 2:
                respawn(true);
                break;
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        timer.dispose();
        sharedRoom = null; // static field
        sharedPad = null; // static field
    }
}
