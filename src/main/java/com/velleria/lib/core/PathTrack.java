/*
 * Samples a position along a polyline stored as a flat x,y,z array, by distance from its start.
 * The distance is spread evenly over the point count, and the two neighbouring points are lerped.
 * The result vector and the working indices are static, so each call, on any instance, overwrites
 * the vector returned earlier. It also serves as a Path motion step indexed by its typeId.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.scene.motion.MotionType;
import com.velleria.lib.scene.motion.Step;

public final class PathTrack extends Entity implements Step {

	private boolean looping;
	private float offset;
	private int pointCount;
	public final float[] points;
	public float length;
	
	private static final Vector3 tmpA = new Vector3(); 
	private static final Vector3 tmpB = new Vector3();
	private static float segmentT;
	private static int segmentIndex;
	private static int pointIndex;
	

    public static PathTrack create(short typeId, String name, float length, boolean looping, float[] points) {
        return new PathTrack(typeId, name, length, looping, points);
    }


    private PathTrack(short typeId, String name, float length, boolean looping, float[] points) {
        super(typeId, name);
        this.length = length;
        this.looping = looping;
        // Counts whole points; values left over past a multiple of three are never read.
        pointCount = points.length / 3;
        this.points = points;
        offset = 0;
    }

        
    /** Returns the path's point at a given distance from the beginning of the line. If looping is true,
     * the offset is added and the distance wraps around the length of the track. The returned vector is shared. */
    public final Vector3 getPointAt(float d) {
        // For example, with length 10, offset 3 and d 9, the distance becomes 12 % 10 = 2.
        if(looping) d = (d + offset) % length;
        if(d < length) {
            // Each point gets an equal share of length, whatever the real spacing. With length 10,
            // four points and d 6, segmentT is 2.4, so point 2 is blended 40% toward point 3.
            segmentT = (d / length) * pointCount;
            segmentIndex = (int) Math.floor(segmentT);
            pointIndex = segmentIndex * 3;
            tmpB.set(points[pointIndex], points[pointIndex + 1], points[pointIndex + 2]);
            // The last point blends toward point 0 even without looping, so the final share of
            // distance runs back to the start.
            if(segmentIndex < pointCount - 1)
                tmpA.set(points[pointIndex + 3], points[pointIndex + 4], points[pointIndex + 5]);
            else  
                tmpA.set(points[0], points[1], points[2]);
            tmpB.lerp(tmpA, segmentT - segmentIndex);
        } else {
            // Without looping, a distance at or past length returns the last point, unblended.
            segmentIndex = points.length - 3;
            tmpB.set(points[segmentIndex], points[segmentIndex + 1], points[segmentIndex + 2]);
        }
        return tmpB;
    }
    
    
    public final PathTrack setOffset(float x) {
        this.offset = x;
        return this;
    }
    
    
	@Override
	public final MotionType getKind() {
		return MotionType.Path;
	}
	

	@Override
	public final short getIndex() {
		return typeId;
	}
    
}
