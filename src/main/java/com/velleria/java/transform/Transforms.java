/*
 * Converts radians to degrees and composes a translation, an Euler rotation and a scale into one
 * libGDX matrix. The work is done in static scratch matrices shared by all callers.
 */
package com.velleria.java.transform;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class Transforms {

    private static Vector3 position = new Vector3();
    private static Matrix4 result = new Matrix4();
    private static Matrix4 scale = new Matrix4();
    private static Matrix4 rotation = new Matrix4();

    private static float[] minDistances = {-0.1f, 0.0f, 0.1f, 0.2f, 0.3f, 0.3125f, 0.625f, 1.25f, 2.5f, 5.0f, 10.0f, 11.00f};
    private static float[] maxDistances = {2000f, 1000f, 15.0f, 5f, 4f, 3f, 1.7f, 0.8f, 0.2f, 0.2f, 0.001f, 0.0001f};

    /**
     * Returns a new vector and leaves the input unchanged.
     */
    public static Vector3 toDegrees(Vector3 v){
        return new Vector3((float) Math.toDegrees(v.x), (float) Math.toDegrees(v.y), (float) Math.toDegrees(v.z));
    }

    public static float toDegrees(float radians){
        return (float) Math.toDegrees(radians);
    }

    // the returned matrix is shared and overwritten by the next call
    public static Matrix4 compose(Vector3 position, Vector3 scaling, Vector3 rotation){
        result.setToTranslation(position);
        // The product is translation times rotation times scale, so a point is scaled first, then
        // rotated, then moved. setFromEulerAngles takes yaw, pitch and roll in degrees, so
        // rotation.y serves as yaw and rotation.x as pitch. The parameters shadow the static
        // fields, which is why the scratch matrices are class-qualified.
        result.mul(Transforms.rotation.setFromEulerAngles(rotation.y, rotation.x, rotation.z));
        result.mul(Transforms.scale.setToScaling(scaling));
        return result;
    }
}
