/*
 * IpoCurve looks up these constants by exact name, so spelling and case must match.
 */
package com.velleria.java.blend.model;

public enum IpoChannel
{
    locationX, locationY, locationZ, rotation_eulerX, rotation_eulerY, rotation_eulerZ,
    scaleX, scaleY, scaleZ, rotation_quaternionX, rotation_quaternionY, rotation_quaternionZ, rotation_quaternionW,
    Speed, Time, Layer, ColR, ColG, ColB, ColA
}
