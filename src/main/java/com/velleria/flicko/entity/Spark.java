/*
 * A decal that drifts along a fixed angle, spins faster over time and fades out over its lifetime.
 * place rewinds age and spin so the same spark can be replayed, and update advances it from the
 * game clock until its lifetime is reached.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.app.Game;

/**
 * Burst spark.
 */
public final class Spark extends Decal {
    private float angle;
    private float angularSpeed;
    private float angularAccel;
    private float lifetime;
    private float rotation;
    private float age;

    private static final Vector2 velocity = new Vector2();

    public static Spark create(TextureRegion region, boolean ignoreColor, float angle, float angularSpeed,
                               float angularAccel, float lifetime) {

        return new Spark(region, ignoreColor, angle, angularSpeed, angularAccel, lifetime);
    }

    private Spark(TextureRegion region, boolean ignoreColor, float angle, float angularSpeed, float angularAccel,
                  float lifetime) {
        super();
        this.angle = angle;
        this.angularSpeed = angularSpeed;
        this.angularAccel = angularAccel;
        this.lifetime = lifetime;
        transformationOffset = new Vector2();
        setColor(1.0f, 1.0f, 1.0f, 1.0f);
        setDimensions(region.getRegionWidth(), region.getRegionHeight());
        // -1 is Decal's value for no blending, so sparks built without ignoreColor start
        // unblended.
        setBlending(ignoreColor ? GL20.GL_SRC_ALPHA : -1, ignoreColor ? GL20.GL_ONE_MINUS_SRC_ALPHA : -1);
        setTextureRegion(region);
        age = 0f;
        rotation = 0f;
    }

    public void place(Vector3 position) {
        setPosition(position.x, position.y, position.z);
        age = 0f;
        rotation = 0f;
    }

    @Override
    public void update() {
        float delta = Game.clock.delta;

        age += delta;
        if (age < lifetime) {
            float percent = age / lifetime;

            // Each frame the spark steps along its angle by angularSpeed times delta, while
            // rotation grows by angularAccel per second. Alpha falls linearly: age 0.25 of a
            // one-second lifetime gives alpha 0.75.
            velocity.set(1f, 0f).rotate(angle).scl(angularSpeed * delta);
            rotation += angularAccel * delta;
            rotateZ(rotation);


            transformationOffset.set(MathUtils.random(0.5f), MathUtils.random(0.5f));
            setColor(1.0f, 1.0f, 1.0f, 1.0f - percent);
            super.position.add(velocity.x, -9.8f * delta * velocity.y, 0f);
            // Clearing updated makes Decal rebuild its vertices in super.update.
            updated = false;
        }
        super.update();
    }
}
