package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.math.VectorMath;

/** Element drawn with its own copy of its material */
public class Ticker extends Element {
    private int delay;
    private boolean stopped;
    private Material material;

    public Ticker(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        delay = Integer.MAX_VALUE;
        stopped = false;
    }

    @Override
    public void update() {
        super.update();
        final TickState tickState = TickState.On;
        // Every update takes a fresh copy of the first light's material at full brightness.
        material = Registry.materials[materialIndices[0]].copy();
        material.setBrightness(1);
    }

    @Override
    public final void render() {
        // Drawn with this element's own material copy rather than the shared sprite material.
        // Push and pop keep this transform from affecting later draws.
        GraphicsContext.projection.push();
        GraphicsContext.projection.multiply(VectorMath.transformMatrix(position, rotation, scale));
        material.bind();
        Registry.meshNodes[meshNodeIndex].render();
        GraphicsContext.projection.pop();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the copy made by update, so update must have run before dispose.
        material.dispose();
    }
}
