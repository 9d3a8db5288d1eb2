package com.velleria.lib.math;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Collection of handy methods for Vector3 and Matrix4 math.
 * <p/>
 * These are a few of the methods available:
 * <ul>
 * <li>Randomize vector = Randomize vector with origin (0, 0, 0).</li>
 * <li>Calculates a matrix composed of a translation, a rotation and a scale (TRS).</li>
 * <li>Convert from orientation vectors to Euler angles.</li>
 * <li>Convert from Euler angles to Matrix4.</li>
 * <li>Align a vector to a direction.</li>
 * <li>Rotate a vector by Euler angles.</li>
 * </ul>
 */
public final class VectorMath {

    public static final Vector3 ZERO = new Vector3();
    public static final Vector3 X_AXIS = new Vector3(1, 0, 0);
    public static final Vector3 Y_AXIS = new Vector3(0, 1, 0);
    public static final Vector3 NEG_Y_AXIS = new Vector3(0, -1, 0);
    public static final Vector3 Z_AXIS = new Vector3(0, 0, 1);
    public static final Vector3 NEG_Z_AXIS = new Vector3(0, 0, -1);

    /**
     * Results built in these shared scratch objects are overwritten by the next call that uses the
     * same object, so copy a result before calling again.
     */
    private static Vector3 tmpVector1 = new Vector3();
    private static Vector3 tmpVector2 = new Vector3();
    private static Vector3 tmpVector3 = new Vector3();

    private static Matrix4 tmpMatrix1 = new Matrix4();
    private static Matrix4 tmpMatrix2 = new Matrix4();

    private static float dot, angle;

    /**
     * Takes a cosine and returns degrees, e.g. 0.5 gives 60. Values within 0.0002 of 1 or -1 snap
     * to 0 or 180, since acos of a value slightly beyond that range is NaN.
     */
    public static float toDegreesFromCos(final float magnitude) {
        if (magnitude > 0.9998f) { return 0; }
        if (magnitude < -0.9998f) { return 180.0f; }

        return (float) (Math.acos(magnitude) * MathUtils.radiansToDegrees);
    }

    /**
     * Rotates 'mirror' by the rotation that takes 'from' to 'to', sets 'from' to the normalized 'to'
     * and 'cross' to the normalized cross product of 'from' and 'mirror'.
     */
    public static void alignVector(final Vector3 cross, final Vector3 mirror, final Vector3 from, final Vector3 to) {
        tmpVector2.set(from).nor();
        tmpVector3.set(to).nor();
        dot = tmpVector2.dot(tmpVector3);
        angle = (float) (Math.acos(dot) * MathUtils.radiansToDegrees);

        // When from and to already point the same way, cross, mirror and from are all left
        // unchanged.
        if (angle != 0) { // if normals are not equal
            if (Float.isNaN(angle)) { // acos is NaN when the dot product is slightly out of range
                angle = dot > 0.9998f ? 0 : 180.0f;
            }
            //rotation axis
            tmpVector2.crs(tmpVector3);
            tmpVector2.nor();
            from.set(tmpVector3);
            // The rotation is built in tmpMatrix1, so a matrix returned earlier by eulerToMatrix
            // or translationMatrix is overwritten here.
            mirror.rot(tmpMatrix1.setToRotation(tmpVector2, angle));
            //set cross product of direction and rotated vector
            cross.set(from).crs(mirror).nor();
        }
    }

    public static Vector3 rotateByEuler(final Vector3 v, final Vector3 rotation) {
        return v.rot(eulerToMatrix(rotation));
    }

    public static void rotateVectorsByEuler(final Vector3 v1, final Vector3 v2, final Vector3 rotation) {
        // The rotations below read tmpMatrix1, which eulerToMatrix has just filled.
        eulerToMatrix(rotation);
        v1.rot(tmpMatrix1);
        v2.rot(tmpMatrix1);
    }

    public static void rotateThreeByEuler(final Vector3 v1, final Vector3 v2, final Vector3 v3, final Vector3 a) {
        eulerToMatrix(a);
        v1.rot(tmpMatrix1);
        v2.rot(tmpMatrix1);
        v3.rot(tmpMatrix1);
    }

    public static void rotateAroundAxis(final Vector3 v1, final Vector3 v2, final Vector3 axis, final float angles) {
        tmpMatrix1.setToRotation(axis, angles);
        v1.rot(tmpMatrix1);
        v2.rot(tmpMatrix1);
    }

    public static void rotateThreeAroundAxis(final Vector3 v1, final Vector3 v2, final Vector3 v3, final Vector3 axis, final float angles) {
        tmpMatrix1.setToRotation(axis, angles);
        v1.rot(tmpMatrix1);
        v2.rot(tmpMatrix1);
        v3.rot(tmpMatrix1);
    }

    /**
     * Returns degrees in the shared tmpVector2. When nor is within about 1.1 degrees of straight
     * up or down, heading is taken from left, the first component is 0 and the attitude (+-90)
     * is the last, as in the general case.
     */
    public static Vector3 toEulerAngles(Vector3 nor, Vector3 up, Vector3 left) {
        if (nor.y > 0.9998f) {
            //the direction is already up
            return tmpVector2.set(0, MathUtils.atan2(-left.x, -left.z) * MathUtils.radiansToDegrees, 90.0f);
        } else if (nor.y < -0.9998f) {
            //the direction is already down
            return tmpVector2.set(0, MathUtils.atan2(-left.x, -left.z) * MathUtils.radiansToDegrees, -90.0f);
        }
        //negate z because GL is right handed
        return tmpVector2.set(
                MathUtils.atan2(left.y, up.y) * MathUtils.radiansToDegrees, // roll
                MathUtils.atan2(-nor.z, nor.x) * MathUtils.radiansToDegrees, // heading
                (float) Math.asin(nor.y) * MathUtils.radiansToDegrees // attitude
        );
    }

    /**
     * @see Matrix4#setFromEulerAngles(float, float, float)
     */
    public static Matrix4 eulerToMatrix(final Vector3 rotation) {
        // The components are swapped: rotation.y is passed as yaw and rotation.x as pitch, so the
        // vector holds (pitch, yaw, roll).
        return tmpMatrix1.setFromEulerAngles(rotation.y, rotation.x, rotation.z);
    }

    public static Matrix4 translationMatrix(Vector3 translation) {
        return tmpMatrix1.setToTranslation(translation);
    }

    /**
     * The result lives in tmpMatrix1 and is overwritten by the next Euler, translation or rotation
     * call.
     */
    public static Matrix4 transformMatrix(final Vector3 translation, final Vector3 rotation, final Vector3 scaling) {
        return composeTransform(translation, rotation, scaling, tmpMatrix1);
    }

    /**
     * Computes translation * rotation * scale in place, so points are scaled, then rotated, then
     * translated. Only tmpMatrix2 is used as scratch.
     */
    public static Matrix4 composeTransform(final Vector3 translation, final Vector3 rotation, final Vector3 scaling, Matrix4 matrix) {
        matrix.setToTranslation(translation);
        Matrix4.mul(matrix.val, tmpMatrix2.setFromEulerAngles(rotation.y, rotation.x, rotation.z).val);
        Matrix4.mul(matrix.val, tmpMatrix2.setToScaling(scaling).val);
        return matrix;
    }

    /**
     * Each component is drawn independently between min and max. The result shares tmpVector1 with
     * randomInRange.
     */
    public static Vector3 randomVector(final float min, final float max) {
        return tmpVector1.set(MathUtils.random(min, max), MathUtils.random(min, max), MathUtils.random(min, max));
    }

    public static Vector3 randomInRange(final Vector3 min, final Vector3 max) {
        return tmpVector1.set(MathUtils.random(min.x, max.x), MathUtils.random(min.y, max.y), MathUtils.random(min.z, max.z));
    }

    public static boolean isNearZero(final float number, final float tolerance) {
        return number >= -tolerance && number <= tolerance;
    }

}
