/*
 * Player ball whose speed never drops below 8: postUpdate moves the ball's light to it, adds
 * acceleration times delta to speed, clamps, and rescales velocity so its length is this frame's
 * step. The speed methods only change speed or acceleration, and the next postUpdate applies them.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Assets;
import com.velleria.lib.app.Game;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.math.VectorMath;

/** Player-controlled ball */
public final class Walker extends MovableNode {
    /** Current track speed */
    private float speed;
    private Light light;
    private float acceleration;
    private EmitterNode hitEmitter, ballEmitter;

    protected Walker(
            final short index, final String name, final short type, final short[] faces, final Vector3 position,
            final Vector3 rotation, final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        // scl halves the passed scale vector in place before handing it on.
        super(index, name, type, faces, position, rotation, scale.scl(.5f), parentIndex, sceneIndex, state, lights);
        speed = 0;
    }

    @Override
    public final void update() {
        super.update();
        light = Assets.getLightBall();
        hitEmitter = Assets.getBallHit();
        ballEmitter = Assets.getBallEmitter();
        // Fetches the light and emitters that postUpdate and the emitter methods use, so update
        // must run first.
        hitEmitter.enabled = false;
    }

    @Override
    public final void render() {
        // nothing to draw
    }

    @Override
    public final void postUpdate() {
        light.position.set(position);

        speed += acceleration * Game.clock.delta;
        // Any lower speed, including 0 from stop, becomes 8 on the next postUpdate.
        if (speed <= 8f) {
            speed = 8f;
        }
        // velocity becomes this frame's step: the unit direction times speed times
        // deltaTime.
        velocity.nor().scl(speed * deltaTime);
    }

    public final void stop() {
        setSpeed(0);
    }

    public final void launch() {
        // start rolling along a random direction
        final Vector3 v = VectorMath.randomVector(-3, 3);
        // Fixing z at -1 before normalising gives every launch direction a negative z component.
        v.z = -1;
        v.nor();
        velocity.set(v);
        setSpeed(8f);
    }

    public final void accelerate() {
        setSpeed(speed + 0.1f);
    }

    public final void boost(final float speed, final float duration) {
        // From 16 at -4 per second, speed meets the floor of 8 after 2 seconds; acceleration stays
        // -4 afterwards, and the clamp holds speed at 8.
        setSpeed(16f);
        acceleration = -4f;
    }

    public final void cruise() {
        setSpeed(8f);
    }

    public final void setSpeed(final float speed) {
        this.speed = speed;
    }

    public final void fireHitEmitter() {
        hitEmitter.setPosition(position);
        hitEmitter.setColor(Registry.materials[materialIndices[0]].diffuse);
        hitEmitter.stop();
    }

    public final void activate() {
        hitEmitter.enabled = true;
        enabled = true;
        ballEmitter.enabled = true;
    }

    public final void deactivate() {
        hitEmitter.enabled = false;
        enabled = false;
        ballEmitter.enabled = false;
    }
}
