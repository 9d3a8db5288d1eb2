/*
 * Places a particle effect in the scene, either at a fixed position or carried along by a parent
 * body from Registry.bodies. update loads the effect and scales its emitter values. render then
 * positions the effect and draws it into one ParticleBatch shared by all emitters, and renderAll
 * wraps those draws in begin and end. applyMatrices and renderAll do nothing until some update has
 * created the batch.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.particles.ParticleBatch;
import com.velleria.lib.gfx.particles.ParticleEffect;
import com.velleria.lib.gfx.particles.ParticleEmitter;
import com.velleria.lib.math.VectorMath;

public class EmitterNode extends Entity {
    
    private Vector3 position, offset;
    private float scale;
    private String effectName;
    private boolean looping;
    /**
     * Index into Registry.bodies of the body that carries this emitter; -1 means the emitter has
     * no parent.
     */
    public short parentIndex;
    private static ParticleBatch batch;
    private ParticleEffect effect;
    private static Vector3 tmpVector = new Vector3();
    
    private EmitterNode(short id, String name, short parentIndex, Vector3 position, Vector3 direction, float scale, String effect, boolean autoFree) {
        super(id, name);
        this.parentIndex = parentIndex;
        this.position = position;
        this.offset = direction;
        // Scales the caller's direction vector in place, so the stored offset is 0.02 times it.
        // scale gets the same factor, so 5 becomes 0.1.
        this.offset.scl(.02f);
        this.scale = scale*.02f;
        this.effectName = effect;
        this.looping = !autoFree;
    }
    
    public static EmitterNode create(short id, String name, short parentIndex, Vector3 position, Vector3 direction, float scale,
                String effect, boolean autoFree) {
        return new EmitterNode(id, name, parentIndex, position, direction, scale, effect, autoFree);
    }
    
    @Override
    public final void update() {
        if (batch==null) {
            batch = new ParticleBatch(50);
        }
        effect = Assets.loadEmitter(effectName, looping);
        // bring the values of every emitter to this node's scale
        for (ParticleEmitter emitter : effect.getEmitters()) {
            Utils.scaleValue(emitter.getSpawnWidth(), scale);
            Utils.scaleValue(emitter.getSpawnHeight(), scale);
            Utils.scaleValue(emitter.getSpawnDepth(), scale);
            Utils.scaleValue(emitter.getScale(), scale);
            Utils.scaleValue(emitter.getVelocity(), scale);
        }
        // Effects without a parent get their direction and position here. Effects with a parent
        // are placed in render from the parent's pose.
        if (parentIndex==-1) {
            effect.setDirection(offset);
            effect.setPosition(position.x, position.y, position.z);
        }
    }

    @Override
    public final void render() {
        // Looping effects are placed every frame. With a parent, offset and position are rotated
        // by the parent's Euler rotation, and the rotated position is added to the parent's
        // position. The result is then multiplied by the batch scale: a parent at (10,0,0), a
        // rotated position of (1,0,0) and a batch scale of 2 give (22,0,0).
        if (looping) {
            if (parentIndex!=-1) {
                Body parent = Registry.bodies[parentIndex];
                VectorMath.rotateVectorsByEuler(direction.set(offset), tmpVec.set(position), parent.rotation);
                effect.setDirection(direction);
                tmpVector.set(parent.position).add(tmpVec);
            } else {
                tmpVector.set(position);
            }            
            tmpVector.scl(batch.getScale());
            effect.setPosition(tmpVector.x, tmpVector.y, tmpVector.z);
        } else if (parentIndex!=-1) {
            Body parent = Registry.bodies[parentIndex];
            VectorMath.rotateVectorsByEuler(tmpVector.set(offset), direction.set(position), parent.rotation);
            effect.setDirection(tmpVector);
            tmpVector.set(parent.position).add(direction);
            effect.setPosition(tmpVector.x, tmpVector.y, tmpVector.z);
        }
        effect.draw(batch, deltaTime);
        // A completed effect disables its node, so renderAll skips it until stop resets the effect
        // and enables the node again.
        if (effect.isComplete()) {
            enabled = false;
        }
    }
    
    public final void setPosition(Vector3 position) {
        this.position = position;
        effect.setPosition(position.x, position.y, position.z);
    }
    
    public final void setColor(Color c) {
        for (ParticleEmitter sprite : effect.getEmitters()) {
            sprite.setColor(c);
        }
    }
    
    public final void stop() {
        effect.reset();
        enabled = true;
    }
    
    public static void applyMatrices(Matrix4 world, Matrix4 projection) {
        if (batch!=null) {
            batch.setWorldMatrix(world);
            batch.setProjectionMatrix(projection);
        }        
    }
    
    /**
     * Every array entry must be non-null. Only enabled emitters are drawn, all between a single
     * begin and end of the shared batch.
     */
    public static void renderAll(EmitterNode emitters[]) {
        if (batch!=null) {
            GraphicsContext.capabilities.resetTextureState();
            batch.begin();
            for (int i = 0; i<emitters.length; i++) {
                if (emitters[i].enabled) {
                    emitters[i].render();
                }
            }
            batch.end();
        }            
    }
    
    @Override
    public void dispose() {
        super.dispose();
        if (effect!=null) {
            effect.dispose();
        }
        // The batch is static, so disposing any one emitter releases it for every emitter; the
        // next update creates a new one.
        if (batch!=null) {
            batch.dispose();
            batch = null;
        }
        position = null;
        offset = null;
        effectName = null;
        effect = null;
    }


}
