/*
 * Element that spins: each postUpdate adds a random rotation step to its rotation, and a 10 second
 * alarm picks a new step when it fires. A hit also sends the ball in a random direction through
 * Utils.randomiseDirection.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Utils;
import com.velleria.lib.app.Game;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;
import com.velleria.lib.timer.TimerMode;

/** Element that keeps rotating in random directions */
public final class Wanderer extends Element implements TimerListener {
    private Timer alarm;
    private Vector3 target;

    public Wanderer(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        target = new Vector3();
    }

    @Override
    public final void update() {
        super.update();

        // The alarm exists only after update, so update must precede postUpdate, and postUpdate
        // must not run after dispose nulls it.
        alarm = new Timer(TimerMode.AlarmForever)
            .setListener(this)
            .setInterval(10);
        pickTarget();
    }

    @Override
    public final void postUpdate() {
        alarm.update(Game.clock.delta);
        // The step is added once per postUpdate call, with no delta scaling.
        rotation.add(target);
    }

    @Override
    public final void timerFired(final Timer t) {
        pickTarget();
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);
        Utils.randomiseDirection(ball);
    }

    @Override
    public final void dispose() {
        super.dispose();
        alarm.dispose();
        alarm = null;
    }

    /** Picks a new random rotation step */
    private void pickTarget() {
        // Copies the new random vector into the same target instance.
        target.set(VectorMath.randomVector(2, 20));
    }
}
