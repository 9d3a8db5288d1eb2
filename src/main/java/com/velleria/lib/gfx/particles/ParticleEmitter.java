package com.velleria.lib.gfx.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.IndependentScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.RangedNumericValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.SpawnEllipseSide;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.SpawnShapeValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.SpriteMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * 3-D emitter run on the values of a libGDX 2-D emitter, as read from a particle file, and drawn
 * through a ParticleBatch. Spawn gets a depth along z, which starts as a copy of the spawn width.
 * The spawn shape, the offsets, wind (x) and gravity (y) keep the world axes, as they keep the
 * screen axes in 2-D. The emission angle is laid onto the direction: 90 degrees points along it
 * and 0 across it, and every particle is turned about the direction by a random amount, so a 2-D
 * fan becomes a cone. Images come from the 2-D emitter's sprites; each is drawn as wide as the
 * scale value, keeping its proportions.
 * <p>
 * The emitter starts on its first draw, so values changed before then count from the start.
 */
public class ParticleEmitter {

    private static Vector3 tmpVector = new Vector3();

    /**
     * The 2-D emitter that holds the values and the sprites.
     */
    final com.badlogic.gdx.graphics.g2d.ParticleEmitter values;
    private final ScaledNumericValue spawnDepthValue = new ScaledNumericValue();

    /**
     * Active particles are kept at the front, the first activeCount of them.
     */
    private final Particle[] particles;
    private int activeCount;

    private final Vector3 position = new Vector3();
    private final Vector3 direction = new Vector3(0, 1, 0);
    private final Vector3 across = new Vector3(1, 0, 0);

    private boolean started, firstUpdate;
    private float duration = 1, durationTimer;
    private float delay, delayTimer;
    private float emission, emissionDiff, emissionDelta;
    private float life, lifeDiff;
    private float lifeOffset, lifeOffsetDiff;
    private float spawnWidth, spawnWidthDiff;
    private float spawnHeight, spawnHeightDiff;
    private float spawnDepth, spawnDepthDiff;

    public ParticleEmitter(com.badlogic.gdx.graphics.g2d.ParticleEmitter values) {
        this.values = values;
        spawnDepthValue.load(values.getSpawnWidth());
        particles = new Particle[values.getMaxParticleCount()];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
        }
    }

    public final ScaledNumericValue getSpawnWidth() {
        return values.getSpawnWidth();
    }

    public final ScaledNumericValue getSpawnHeight() {
        return values.getSpawnHeight();
    }

    public final ScaledNumericValue getSpawnDepth() {
        return spawnDepthValue;
    }

    /**
     * The particle size: the width a particle is drawn at.
     */
    public final ScaledNumericValue getScale() {
        return values.getXScale();
    }

    public final ScaledNumericValue getVelocity() {
        return values.getVelocity();
    }

    /**
     * Replaces the tint gradient by this one colour, for live particles too. Alpha is left to the
     * transparency value.
     */
    public final void setColor(Color color) {
        values.getTint().setColors(new float[] {color.r, color.g, color.b});
        values.getTint().setTimeline(new float[] {0});
    }

    /**
     * Attached emitters carry their live particles along.
     */
    final void setPosition(float x, float y, float z) {
        if (values.isAttached()) {
            for (int i = 0; i < activeCount; i++) {
                particles[i].position.add(x - position.x, y - position.y, z - position.z);
            }
        }
        position.set(x, y, z);
    }

    /**
     * Only the direction of the vector is kept. Live particles keep the direction they were
     * emitted with.
     */
    final void setDirection(Vector3 direction) {
        this.direction.set(direction).nor();
        across.set(this.direction).crs(Math.abs(this.direction.z) < .99f ? Vector3.Z : Vector3.X).nor();
    }

    final boolean isComplete() {
        if (values.isContinuous()) {
            return false;
        }
        if (delayTimer < delay) {
            return false;
        }
        return durationTimer >= duration && activeCount == 0;
    }

    /**
     * Drops every particle and starts again from the delay.
     */
    final void reset() {
        activeCount = 0;
        emissionDelta = 0;
        durationTimer = duration;
        started = true;
        firstUpdate = true;
        restart();
    }

    /**
     * Moves the particles on by delta seconds and draws them, then emits new ones.
     */
    final void draw(ParticleBatch batch, float delta) {
        if (!started) {
            reset();
        }
        float deltaMillis = delta * 1000;
        if (values.isPremultipliedAlpha()) {
            batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else if (values.isAdditive()) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        } else {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        Particle[] particles = this.particles;
        for (int i = 0; i < activeCount;) {
            Particle particle = particles[i];
            if (updateParticle(particle, delta, deltaMillis)) {
                batch.draw(particle.sprite, particle.position.x, particle.position.y, particle.position.z,
                        particle.width, particle.height, particle.currentRotation, particle.color);
                i++;
            } else {
                // the last active particle takes the free place
                particles[i] = particles[--activeCount];
                particles[activeCount] = particle;
            }
        }

        if (delayTimer < delay) {
            delayTimer += deltaMillis;
            return;
        }
        if (firstUpdate) {
            firstUpdate = false;
            addParticles(1);
        }
        if (durationTimer < duration) {
            durationTimer += deltaMillis;
        } else {
            if (!values.isContinuous()) {
                return;
            }
            restart();
        }
        emissionDelta += deltaMillis;
        float emissionTime = emission + emissionDiff * values.getEmission().getScale(durationTimer / duration);
        if (emissionTime > 0) {
            emissionTime = 1000 / emissionTime;
            if (emissionDelta >= emissionTime) {
                int emitCount = (int) (emissionDelta / emissionTime);
                emitCount = Math.min(emitCount, particles.length - activeCount);
                emissionDelta -= emitCount * emissionTime;
                emissionDelta %= emissionTime;
                addParticles(emitCount);
            }
        }
        if (activeCount < values.getMinParticleCount()) {
            addParticles(values.getMinParticleCount() - activeCount);
        }
    }

    /**
     * Picks the values that hold for one run of the duration.
     */
    private void restart() {
        RangedNumericValue delayValue = values.getDelay();
        delay = delayValue.isActive() ? delayValue.newLowValue() : 0;
        delayTimer = 0;
        durationTimer -= duration;
        duration = values.getDuration().newLowValue();
        ScaledNumericValue value = values.getEmission();
        emission = value.newLowValue();
        emissionDiff = newDiff(value, emission);
        if (!((IndependentScaledNumericValue) values.getLife()).isIndependent()) {
            generateLife();
        }
        if (!((IndependentScaledNumericValue) values.getLifeOffset()).isIndependent()) {
            generateLifeOffset();
        }
        value = values.getSpawnWidth();
        spawnWidth = value.newLowValue();
        spawnWidthDiff = newDiff(value, spawnWidth);
        value = values.getSpawnHeight();
        spawnHeight = value.newLowValue();
        spawnHeightDiff = newDiff(value, spawnHeight);
        spawnDepth = spawnDepthValue.newLowValue();
        spawnDepthDiff = newDiff(spawnDepthValue, spawnDepth);
    }

    private void generateLife() {
        ScaledNumericValue value = values.getLife();
        life = value.newLowValue();
        lifeDiff = newDiff(value, life);
    }

    private void generateLifeOffset() {
        ScaledNumericValue value = values.getLifeOffset();
        lifeOffset = value.isActive() ? value.newLowValue() : 0;
        lifeOffsetDiff = newDiff(value, lifeOffset);
    }

    /**
     * A new high value, less low unless the value is relative: what the value adds to low at
     * scale 1.
     */
    private static float newDiff(ScaledNumericValue value, float low) {
        float high = value.newHighValue();
        return value.isRelative() ? high : high - low;
    }

    private void addParticles(int count) {
        count = Math.min(count, particles.length - activeCount);
        for (int i = 0; i < count; i++) {
            activateParticle(particles[activeCount++]);
        }
    }

    private void activateParticle(Particle particle) {
        Array<Sprite> sprites = values.getSprites();
        particle.sprite = values.getSpriteMode() == SpriteMode.random ? sprites.random() : sprites.first();
        float percent = durationTimer / duration;

        ScaledNumericValue lifeValue = values.getLife();
        if (((IndependentScaledNumericValue) lifeValue).isIndependent()) {
            generateLife();
        }
        ScaledNumericValue lifeOffsetValue = values.getLifeOffset();
        if (((IndependentScaledNumericValue) lifeOffsetValue).isIndependent()) {
            generateLifeOffset();
        }
        particle.currentLife = particle.life = life + lifeDiff * lifeValue.getScale(percent);

        ScaledNumericValue value = values.getVelocity();
        if (value.isActive()) {
            particle.velocity = value.newLowValue();
            particle.velocityDiff = newDiff(value, particle.velocity);
        }
        value = values.getAngle();
        particle.angle = value.newLowValue();
        particle.angleDiff = newDiff(value, particle.angle);
        value = values.getXScale();
        particle.size = value.newLowValue();
        particle.sizeDiff = newDiff(value, particle.size);
        value = values.getRotation();
        if (value.isActive()) {
            particle.rotation = value.newLowValue();
            particle.rotationDiff = newDiff(value, particle.rotation);
        }
        value = values.getWind();
        if (value.isActive()) {
            particle.wind = value.newLowValue();
            particle.windDiff = newDiff(value, particle.wind);
        }
        value = values.getGravity();
        if (value.isActive()) {
            particle.gravity = value.newLowValue();
            particle.gravityDiff = newDiff(value, particle.gravity);
        }
        value = values.getTransparency();
        particle.transparency = value.newLowValue();
        particle.transparencyDiff = value.newHighValue() - particle.transparency;

        // The particle's own frame: along the direction, and across it at a random turn.
        particle.axis.set(direction);
        particle.side.set(across).rotate(direction, MathUtils.random(360f));

        // Spawn.
        Vector3 spawn = particle.position.set(position);
        if (values.getXOffsetValue().isActive()) {
            spawn.x += values.getXOffsetValue().newLowValue();
        }
        if (values.getYOffsetValue().isActive()) {
            spawn.y += values.getYOffsetValue().newLowValue();
        }
        float width = spawnWidth + spawnWidthDiff * values.getSpawnWidth().getScale(percent);
        float height = spawnHeight + spawnHeightDiff * values.getSpawnHeight().getScale(percent);
        float depth = spawnDepth + spawnDepthDiff * spawnDepthValue.getScale(percent);
        SpawnShapeValue shape = values.getSpawnShape();
        switch (shape.getShape()) {
            case square:
                spawn.add(MathUtils.random(width) - width / 2, MathUtils.random(height) - height / 2,
                        MathUtils.random(depth) - depth / 2);
                break;
            case ellipse:
                // a point on the unit sphere, or in the unit ball, stretched to the half sizes
                if (shape.isEdges()) {
                    tmpVector.setToRandomDirection();
                    // as in 2-D, the top side spawns below the centre and the bottom side above it
                    if (shape.getSide() == SpawnEllipseSide.top) {
                        tmpVector.y = -Math.abs(tmpVector.y);
                    } else if (shape.getSide() == SpawnEllipseSide.bottom) {
                        tmpVector.y = Math.abs(tmpVector.y);
                    }
                    // Unless the angle changes over the life, particles leave the edge outwards.
                    ScaledNumericValue angleValue = values.getAngle();
                    if (!angleValue.isActive() || angleValue.getTimeline().length <= 1) {
                        particle.side.set(tmpVector);
                        particle.angle = particle.angleDiff = 0;
                    }
                } else {
                    do {
                        tmpVector.set(MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f));
                    } while (tmpVector.len2() > 1);
                }
                spawn.add(tmpVector.x * width / 2, tmpVector.y * height / 2, tmpVector.z * depth / 2);
                break;
            case line:
                spawn.mulAdd(tmpVector.set(width, height, depth), MathUtils.random());
                break;
            default:
        }

        float offsetTime = lifeOffset + lifeOffsetDiff * lifeOffsetValue.getScale(percent);
        if (offsetTime > 0) {
            if (offsetTime >= particle.currentLife) {
                offsetTime = particle.currentLife - 1;
            }
            updateParticle(particle, offsetTime / 1000, offsetTime);
        }
    }

    /**
     * Returns false once the particle's life is over.
     */
    private boolean updateParticle(Particle particle, float delta, float deltaMillis) {
        float life = particle.currentLife - deltaMillis;
        if (life <= 0) {
            return false;
        }
        particle.currentLife = life;
        float percent = 1 - life / particle.life;

        if (values.getSpriteMode() == SpriteMode.animated) {
            Array<Sprite> sprites = values.getSprites();
            particle.sprite = sprites.get(Math.min((int) (percent * sprites.size), sprites.size - 1));
        }
        Sprite sprite = particle.sprite;
        particle.width = particle.size + particle.sizeDiff * values.getXScale().getScale(percent);
        particle.height = particle.width * sprite.getHeight() / sprite.getWidth();

        ScaledNumericValue value = values.getRotation();
        particle.currentRotation = value.isActive() ? particle.rotation + particle.rotationDiff * value.getScale(percent) : 0;

        value = values.getVelocity();
        if (value.isActive()) {
            float velocity = (particle.velocity + particle.velocityDiff * value.getScale(percent)) * delta;
            float angle = particle.angle + particle.angleDiff * values.getAngle().getScale(percent);
            particle.position.mulAdd(particle.axis, velocity * MathUtils.sinDeg(angle))
                    .mulAdd(particle.side, velocity * MathUtils.cosDeg(angle));
            value = values.getWind();
            if (value.isActive()) {
                particle.position.x += (particle.wind + particle.windDiff * value.getScale(percent)) * delta;
            }
            value = values.getGravity();
            if (value.isActive()) {
                particle.position.y += (particle.gravity + particle.gravityDiff * value.getScale(percent)) * delta;
            }
        }

        float[] tint = values.getTint().getColor(percent);
        float alpha = particle.transparency + particle.transparencyDiff * values.getTransparency().getScale(percent);
        if (values.isPremultipliedAlpha()) {
            particle.color = Color.toFloatBits(tint[0] * alpha, tint[1] * alpha, tint[2] * alpha,
                    values.isAdditive() ? 0 : alpha);
        } else {
            particle.color = Color.toFloatBits(tint[0], tint[1], tint[2], alpha);
        }
        return true;
    }

    /**
     * Lives are in milliseconds. The values picked at activation and their diffs follow the 2-D
     * particle; width, height, currentRotation and color are what the last update left for drawing.
     */
    private static final class Particle {
        Sprite sprite;
        final Vector3 position = new Vector3();
        final Vector3 axis = new Vector3();
        final Vector3 side = new Vector3();
        float life, currentLife;
        float size, sizeDiff;
        float rotation, rotationDiff;
        float velocity, velocityDiff;
        float angle, angleDiff;
        float wind, windDiff;
        float gravity, gravityDiff;
        float transparency, transparencyDiff;
        float width, height, currentRotation, color;
    }

}
