/*
 * Wraps a libGDX PerspectiveCamera as a movable node whose position and basis vectors are the
 * camera's own vectors, so moving or turning the node moves the camera directly. postUpdate drives
 * the controller, recomputes the camera matrices and then derives upVector. render publishes those
 * matrices to the shader renderer or to fixed-function GL, so postUpdate should run before render
 * in a frame.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.opengl.MatrixStack;
import com.velleria.lib.math.VectorMath;

public final class CameraNode extends MovableNode {
    
    private float zoom;
    private boolean locked;
    private Stage target;
    static { new Vector3(); }
    
    public PerspectiveCamera camera;
    
    private CameraNode(boolean ignored, short id, String name, Vector3 position, Vector3 rotation, float fov, float near, float far,
                short centerIndex) {
        // rotation.sub changes the caller's vector in place, so the super constructor receives it
        // with 90 taken from x, and the caller's vector keeps that change.
        super(id, name, (short) 0, null, position, rotation.sub(90, 0, 0), null, (short) -1, centerIndex, (short) 0, null);
        zoom = 0.1f;
        camera = new PerspectiveCamera(fov, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Aliases position to camera.position, directionVector to camera.direction and rightVector to
        // camera.up.
        this.position = camera.position.set(position);
        directionVector = camera.direction.set(directionVector);
        rightVector = camera.up;
        // refresh only works when dirty is set, so setting it here makes refresh rebuild rotation
        // from the newly aliased basis.
        dirty = true;
        refresh();
        camera.near = near;
        camera.far = far;
        locked = false;
    }
    
    public static CameraNode create(short id, String name, short type, Vector3 position, Vector3 rotation, float fov, float near, float far,
            short centerIndex) {
        return new CameraNode(false, id, name, position, rotation, fov, near, far, centerIndex);
    }
    
    public final void setTarget(Stage target) {
        this.target = target;
    }
    
    public final Stage getTarget() {
        return target;
    }
    
    @Override
    public final void postUpdate() {
        if (controller!=null) {
            controller.update();
            if (controller.isIpo() && controller.currentIpo().hasRotation) {
                // While a curve turns it, the basis is reset from the Body axes and rotated by rotation.
                VectorMath.rotateThreeByEuler(directionVector.set(right), upVector.set(up), rightVector.set(down), rotation);
            }
        }
        // Recomputes projection, view and combined from the aliased position, direction and up;
        // false skips the frustum update. upVector is rebuilt afterwards as directionVector
        // crossed with rightVector.
        camera.update(false);
        upVector.set(directionVector).crs(rightVector);
    }
    
    @Override
    public final void render() {
        // The shader path stores projection in the stack's world slot, view in its projection slot
        // and combined in its fixed slot. The fixed path loads projection into GL, leaves
        // GL_MODELVIEW as the active mode and puts the view on top of the stack.
        MatrixStack.sharedMatrix = camera.projection;
        if (useShaders) {
            GraphicsContext.projection.getTop().idt();
            GraphicsContext.projection.getWorld().set(camera.projection);
            GraphicsContext.projection.getProjection().set(camera.view);
            GraphicsContext.projection.getFixed().set(camera.combined);            
            renderer.setProjectionView(GraphicsContext.projection.getFixed());
            renderer.setEye(position);
        } else {
            gl.glMatrixMode(GL10.GL_PROJECTION);            
            gl.glLoadMatrixf(camera.projection.val, 0);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            GraphicsContext.projection.getTop().set(camera.view);
        }
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        camera = null;
    }
}
