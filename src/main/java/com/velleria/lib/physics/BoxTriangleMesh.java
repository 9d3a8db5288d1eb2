/*
 * Builds a twelve-triangle mesh from a bounding box: its corners are flattened into one static
 * buffer shared by every instance, then passed with a fixed index list.
 */
package com.velleria.lib.physics;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.lib.core.Utils;

public final class BoxTriangleMesh extends TriangleMesh
{
	private final static float cornerBuffer[] = new float[3 * 8];
	
	/**
	 * Three indices per triangle, two triangles per face, numbered in getCorners' order; 0,2,1 and
	 * 0,3,2 cover the min-z face.
	 */
	private final static short[] indices = {
			0, 2, 1, 0, 3, 2, 0, 4, 3, 3, 4, 7, 0, 5, 4, 0, 1, 5,
			3, 6, 2, 3, 7, 6, 7, 5, 6, 7, 4, 5, 6, 1, 2, 6, 5, 1
		};
	
	public BoxTriangleMesh (BoundingBox obb_, boolean calculatePlanes_) 
	{
		super(Utils.verticesToArray(getCorners(obb_), cornerBuffer), indices, 3, false);
	}

	/**
	 * The eight corners: the min-z face counter-clockwise from min, then the max-z face likewise.
	 */
	private static Vector3[] getCorners(BoundingBox box)
	{
		return new Vector3[] { box.getCorner000(new Vector3()), box.getCorner100(new Vector3()),
				box.getCorner110(new Vector3()), box.getCorner010(new Vector3()), box.getCorner001(new Vector3()),
				box.getCorner101(new Vector3()), box.getCorner111(new Vector3()), box.getCorner011(new Vector3()) };
	}
}
