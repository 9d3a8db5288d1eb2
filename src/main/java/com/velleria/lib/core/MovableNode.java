/*
 * Gives a Body a local basis of three vectors that turning and moving act on. The Euler rotation
 * is rebuilt from that basis only when refresh runs on a dirty node. Rotations and setDirection
 * mark the node dirty; refresh then recomputes rotation and passes the refresh down to child
 * MovableNodes found through Registry.bodies. The move methods turn the basis into a step stored
 * in direction and velocity.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.math.VectorMath;

/**
 * A Body with its own basis (upVector, rightVector, directionVector). rotation is rebuilt from the
 * basis lazily in refresh.
 */
public class MovableNode extends Body {
    protected boolean dirty;
    public Vector3 upVector, rightVector, directionVector;
    // The grids around this node, which a stage bound to its profile activates.
    public SpatialGrid[] areas;
    
    protected MovableNode(short id, String name, short type, short[] children, Vector3 position, Vector3 rotation,
            Vector3 scale, short propertyIndex, short ipoIndex, short centerIndex, short[] materials) {
        super(id, name, type, children, position, rotation, scale, propertyIndex, centerIndex, materials);
        // The unrotated basis puts direction along Body.down, right along Body.forward and up
        // along Body.up, and is then turned by the initial rotation.
        directionVector = down.cpy();
        rightVector = forward.cpy();
        upVector = up.cpy();
        VectorMath.rotateThreeByEuler(upVector, rightVector, directionVector, rotation);
    }
        
    protected final void refresh() {
        if (dirty) {
            rotation.set(VectorMath.toEulerAngles(upVector, rightVector, directionVector));
            // Children that are not MovableNodes are skipped. Each MovableNode child is forced
            // dirty so that it rebuilds its own rotation too, and this repeats down the tree.
            if (children!=null) {
                MovableNode child;
                for (int i = 0; i<children.length; i++) {
                    if (Registry.bodies[children[i]] instanceof MovableNode) {
                        child = (MovableNode) Registry.bodies[children[i]];
                        child.dirty = true;
                        child.refresh();
                    }                
                }
            }
            dirty = false;
        }            
    }
    
    public final void rotate(float aroundVertical) {
        // Turns the whole basis about the fixed Body.forward axis rather than a node-local one,
        // then renormalizes so rounding does not change the vectors' length.
        VectorMath.rotateThreeAroundAxis(directionVector, upVector, rightVector, forward, aroundVertical);
        directionVector.nor();
        upVector.nor();
        rightVector.nor();
        dirty = true;
    }
    
    @Override
    public void rotateX(float aroundHorizontal) {
        // Only directionVector and rightVector are renormalized after this turn, and rotation
        // stays stale until refresh runs.
        VectorMath.rotateAroundAxis(directionVector, rightVector, upVector, aroundHorizontal);
        directionVector.nor();
        rightVector.nor();
        dirty = true;
    }
    
    @Override
    public void moveUp(float speed) {
        // Move methods only record the step in direction and velocity. The sign of speed
        // picks the way.
        direction.set(rightVector).scl(speed);
        // velocity is overwritten, not added to, so only the last move call before the step
        // counts. For example, moveForward(2) with directionVector (0,0,1) gives (0,0,-2).
        velocity.set(direction);
    }
    
    @Override
    public void moveDown(float speed) {
        direction.set(rightVector).scl(-speed);
        velocity.set(direction);
    }
    
    @Override
    public void moveLeft(float speed) {
        direction.set(upVector).scl(-speed);
        velocity.set(direction);
    }
    
    @Override
    public void moveRight(float speed) {
        direction.set(upVector).scl(speed);
        velocity.set(direction);
    }
    
    @Override
    public final void moveBack(float speed) {
        direction.set(directionVector).scl(speed);
        velocity.set(direction);
    }
    
    @Override
    public final void moveForward(float speed) {
        direction.set(directionVector).scl(-speed);
        velocity.set(direction);
    }
    
    @Override
    public final void resetRotation() {
        super.resetRotation();
        directionVector.set(Body.down);
        upVector.set(Body.up);
        rightVector.set(Body.forward);
    }
    
    public final void setDirection(Vector3 direction) {
        Utils.applyVector(this, direction, false);
        dirty = true;
    }
        
    @Override
    public final void lookAt(Vector3 target) {
        // directionVector becomes the unit vector from position to target. If target equals
        // position, the vector is zero, and libGDX nor returns a zero vector unchanged.
        directionVector.set(target);
        directionVector.sub(position).nor();
        setDirection(directionVector);
    }
    
    public final void copyFrom(Body other) {
        position.set(other.position);
    }
    
    public final void attachTo(Body parent) {
        // The basis is reset before the parent's rotation is applied, so the turn starts from the
        // defaults instead of adding to the current orientation.
        copyFrom(parent);
        resetRotation();
        VectorMath.rotateThreeByEuler(upVector, rightVector, directionVector, parent.rotation);
        dirty = true;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        upVector = null;
        rightVector = null;
        directionVector = null;
    }
    
}
