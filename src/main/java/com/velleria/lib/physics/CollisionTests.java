package com.velleria.lib.physics;

import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.MeshNode;
import com.velleria.lib.core.Registry;

/**
 * All scratch vectors and results are static, so these tests must not run concurrently or
 * re-entrantly.
 */
public final class CollisionTests
{
	private static Vector3 vertexA = new Vector3(), vertexB = new Vector3(), vertexC = new Vector3();
	private static Plane tmpPlane = new Plane(new Vector3(), 0);
	private static int processedCount, rejectedCount, backfaceCount;

	// tmps para interseccion
	private static Vector3	edge1 = new Vector3(), edge2 = new Vector3(), hitOffset = new Vector3(), 
							planeCandidate = new Vector3(),
							edgeVector = new Vector3(), offset = new Vector3(), toVertex = new Vector3(),
							edgePoint = new Vector3(), rayDirection = new Vector3();
	public static final Vector3 hitPoint = new Vector3(); // resultado
							 
	/**
	 * Works in ellipsoid space, where the mover is a unit sphere. The nearest hit is kept in a_
	 * and compared with any hit a_ already holds, and the method returns a_.isHit().
	 */
	public static boolean collideMesh (TriangleMesh mesh_, Ellipsoid a_)
	{
		// Counters are reset per call and affect no result.
		processedCount = rejectedCount = backfaceCount = 0;

		Vector3 	triangleA, triangleB, triangleC;
		CollisionType type;
		boolean 	isFound, embedded;
		float 		dist, velocityDotNormal, t0, t1, t;
		int vIdx = 0;
		// The layout is unindexed, with 9 floats per triangle (three xyz vertices).
		float[] vArray = mesh_.getVertices(); 
		
		for (int i = 0, liu = mesh_.getTriangleCount(); i < liu; i++, processedCount++)
		{
			// triangle in ellipsoid space
			triangleA = vertexA.set(vArray[vIdx++], vArray[vIdx++], vArray[vIdx++]).scl(a_.invRadiusX, a_.invRadiusY, a_.invRadiusZ);
			triangleB = vertexB.set(vArray[vIdx++], vArray[vIdx++], vArray[vIdx++]).scl(a_.invRadiusX, a_.invRadiusY, a_.invRadiusZ);
			triangleC = vertexC.set(vArray[vIdx++], vArray[vIdx++], vArray[vIdx++]).scl(a_.invRadiusX, a_.invRadiusY, a_.invRadiusZ);
			
			// Flipped meshes use reversed winding so the plane normal still faces outward.
			if (mesh_.isFlipped()) tmpPlane.set (triangleC, triangleB, triangleA); // corrijo las caras
			else		 tmpPlane.set (triangleA, triangleB, triangleC);

			// only triangles facing the movement are tested
			if (!tmpPlane.isFrontFacing (a_.unitVelocity)) { backfaceCount++; continue; }

			// When velocity is parallel to the plane, contact is only possible if the sphere is
			// already within radius 1 of it. The triangle then counts as embedded for the whole
			// move.
			if ((velocityDotNormal = tmpPlane.normal.dot (a_.scaledVelocity)) == 0.0f) 
			{
				if (Math.abs (dist = tmpPlane.distance (a_.scaledPosition)) >= 1.0f) 
				{ // no hay colision
					rejectedCount++;
					continue;
				} 
				// se supone que ya esta colisionando
				embedded = true;
				// como no habra cruces de plano, no hay intervalo de contacto con el plano
				t0 = t1 = 0;
				type = CollisionType.Embedded;
			} 
			else 
			{
				float n = velocityDotNormal;
				embedded = false;
				
	            // Calc "t0" and "t1", where "t0" is when the ellipsoid starts to intersect the triangles plane,
	            // "t1" is when the ellipsoid stops intersecting the triangles plane.
				t0 = (-1 - (dist = tmpPlane.distance (a_.scaledPosition))) / n;
				t1 = ( 1 - dist) / n;
				if (t0 > t1) { t = t1; t1 = t0; t0 = t; } // swap smallest to t0
				if (t0 > 1.0f || t1 < 0) // the triangle is too far away to interesect within the next move
				{	
					rejectedCount++;
					continue;
				} 

				// clamp
				if (t0 < 0) t0 = 0; if (t0 > 1) t0 = 1;
				type = CollisionType.Plane;
			}

			// "t0" is the first time that the ellipsoid touches the triangles plane during the move.
			Vector3 collisionPoint = null; float vlen = 1;
			isFound = false;
			if (!embedded) 
			{
				Vector3 p = a_.scaledPosition;
				Vector3 v = a_.scaledVelocity;
				// This is the point of the sphere nearest the plane, placed at time t0: p - n +
				// v·t0.
				planeCandidate.set(p).sub(tmpPlane.normal);
				planeCandidate.add(v.x * t0, v.y * t0, v.z * t0);

				rejectedCount++;
				if (Intersector.isPointInTriangle(planeCandidate, triangleA, triangleB, triangleC)) 
				{ 
					isFound = true; vlen = t0; 
					type = CollisionType.Plane; 
					collisionPoint = planeCandidate; 
				}
			} 

			// Vertices and edges are tried only when the sphere did not first touch the triangle's
			// interior.
			if (!isFound) {
				// swept sphere against the vertices and edges: smallest root of each quadratic equation
				Vector3 p = a_.scaledPosition;
				Vector3 v = a_.scaledVelocity;
				
				// (vertexA) 
	            float pa = v.len2();
	            float velocityLen2 = pa;
	            float pb = 2 * v.dot(toVertex.set(p).sub(triangleA));
	            float pc = triangleA.dst2(p) - 1;
			
	            if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen) { 
	            	isFound = true; vlen = t; 
	            	type = CollisionType.Vertex;
					collisionPoint = triangleA; 	
				}	
	
				// (vertexB): tried even after a hit, as t < vlen keeps the earliest one
				{	
		            pb = 2 * v.dot(toVertex.set(p).sub(triangleB));
		            pc = triangleB.dst2(p) - 1;
					if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen) { 
						isFound = true; vlen = t; 
						type = CollisionType.Vertex;
						collisionPoint = triangleB; 	
					}	
				}	
	
				// (vertexC)
				{	
					pb = 2 * v.dot(toVertex.set(p).sub(triangleC));
		            pc = triangleC.dst2(p) - 1;
		            if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen) {				
		            	isFound = true; vlen = t; 
		            	type = CollisionType.Vertex;
		            	collisionPoint = triangleC; 	
		            }
				}

				// (ab)
				edgeVector.set(triangleB).sub(triangleA);
				offset.set(triangleA).sub(p);
				float A2 = edgeVector.len2();
				float B2 = edgeVector.dot(v);
				float B3 = edgeVector.dot(offset);
				pa = A2 * -velocityLen2 + B2 * B2;
				pb = A2 * (2 * v.dot(offset)) - B2 * 2 * B3;
				pc = A2 * (1 - offset.len2()) + B3 * B3;
				if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen)
				{
					float f = (B2 * t - B3) / A2; // check that the hit lies within edge AB
		            if (f >= 0 && f <= 1) 
		            { 
		            	isFound = true; vlen = t; 
		            	type = CollisionType.Edge;
		            	// collisionPoint may refer to shared scratch vectors; it is copied into a_
		            	// before the next triangle overwrites them.
		            	collisionPoint = edgePoint.set(edgeVector).scl(f).add(triangleA);
					}	
				}
				
				// (bc)
				edgeVector.set(triangleC).sub(triangleB);
				offset.set(triangleB).sub(p);
				A2 = edgeVector.len2();
				B2 = edgeVector.dot(v);
				B3 = edgeVector.dot(offset);
				pa = A2 * -velocityLen2 + B2 * B2;
				pb = A2 * (2 * v.dot(offset)) - B2 * 2 * B3;
				pc = A2 * (1 - offset.len2()) + B3 * B3;
				if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen)
				{
					float f = (B2 * t - B3) / A2; // check that the hit lies within edge BC
		            if (f >= 0 && f <= 1) 
		            { 
		            	isFound = true; vlen = t; 
		            	type = CollisionType.Edge;
		            	collisionPoint = edgePoint.set(edgeVector).scl(f).add(triangleB);
					}	
				}
				
				// (ca)
				edgeVector.set(triangleA).sub(triangleC);
				offset.set(triangleC).sub(p);
				A2 = edgeVector.len2();
				B2 = edgeVector.dot(v);
				B3 = edgeVector.dot(offset);
				pa = A2 * -velocityLen2 + B2 * B2;
				pb = A2 * (2 * v.dot(offset)) - B2 * 2 * B3;
				pc = A2 * (1 - offset.len2()) + B3 * B3;
				if ((t = GeometryUtils.lowestPositiveRoot(pa, pb, pc)) != Float.NaN && t < vlen)
				{
					float f = (B2 * t - B3) / A2; // check that the hit lies within edge CA
		            if (f >= 0 && f <= 1) 
		            { 
		            	isFound = true; vlen = t; 
		            	type = CollisionType.Edge;
		            	collisionPoint = edgePoint.set(edgeVector).scl(f).add(triangleC);
					}	
				}
			}

			// Set result
			if (isFound) 
			{
				// distance to collision
				vlen *= a_.scaledVelocity.len();
				// Only a closer hit replaces a stored one.
				if (!a_.hit || vlen < a_.nearestDistance) {
					a_.nearestDistance = vlen;
					a_.collisionPoint.set(collisionPoint);
					a_.hit = true;
					a_.type= type;
					a_.hitPlane.set(tmpPlane);
				}
			}
		}

		// return true if a collision was detected
		return a_.isHit();
	}

	private final static BoundingBox tmpBounds = new BoundingBox();
	private static final Vector3 
								minA = new Vector3(), maxA = new Vector3(),
								minB = new Vector3(), maxB = new Vector3(),
								sweptMinA = new Vector3(), sweptMaxA = new Vector3(),
								sweptMinB = new Vector3(), sweptMaxB = new Vector3(); 
	private static boolean collided, scaled, rotated; 
	private static Vector3 tmpPosition, tmpRotation, tmpScale, tmpVelocity, localMin, localMax;
	private static BoundingBox boundingBoxA, boundingBoxB;
	private static float ca, cb, dist, ea;
	
	/**
	 * A broad phase on swept world-space boxes runs first, then a narrow phase in b_'s local
	 * space. velocity is used as this step's displacement. On a hit, a_.position and
	 * a_.velocity are rewritten in world space.
	 */
	public static boolean collideBodies (Body a_, Body b_, Responder responder) // si hay colision, modifica el cuerpo a_
	{
		// "inflo" las bounding boxes para tener en cuenta el delta de posicion
		boundingBoxA = Registry.meshNodes[a_.meshNodeIndex].bounds;
		
		localMin = boundingBoxA.min;
		localMax = boundingBoxA.max;
		
		// Scaling is skipped when every scale component is exactly 1.
		scaled = !((tmpScale = a_.scale).x == 1 && tmpScale.y == 1 && tmpScale.z == 1);
		if (scaled) 
		{
			minA.x = localMin.x * tmpScale.x;
			minA.y = localMin.y * tmpScale.y;
			minA.z = localMin.z * tmpScale.z;
			
			maxA.x = localMax.x * tmpScale.x;
			maxA.y = localMax.y * tmpScale.y;
			maxA.z = localMax.z * tmpScale.z;
		} else
		{
			minA.x = localMin.x; minA.y = localMin.y; minA.z = localMin.z;
			maxA.x = localMax.x; maxA.y = localMax.y; maxA.z = localMax.z;
		}
		
		if (rotated = (tmpRotation = a_.rotation).x != 0 || tmpRotation.y != 0 || tmpRotation.z != 0) {
			// rotation.y is passed as yaw, x as pitch and z as roll.
			rotationMatrix.setFromEulerAngles(tmpRotation.y, tmpRotation.x, tmpRotation.z);
			tmpBounds.min.set(minA); 
			tmpBounds.max.set(maxA);
			// Transforming the box returns the axis-aligned box around its rotated corners, so it
			// can grow.
			tmpBounds.mul(rotationMatrix);
			minA.set(tmpBounds.min);
			maxA.set(tmpBounds.max);
		}

		tmpPosition = a_.position;
		minA.x += tmpPosition.x;
		minA.y += tmpPosition.y;
		minA.z += tmpPosition.z;
		maxA.x += tmpPosition.x;
		maxA.y += tmpPosition.y;
		maxA.z += tmpPosition.z;

		// A body with a transform uses that transform's world-space box unchanged.
		if (b_.transform == null)
		{
			boundingBoxB = Registry.meshNodes[b_.meshNodeIndex].bounds;
			tmpBounds.set(boundingBoxB);
			localMin = tmpBounds.min;
			localMax = tmpBounds.max;
			
			scaled = !((tmpScale = b_.scale).x == 1 && tmpScale.y == 1 && tmpScale.z == 1);
			if (scaled) 
			{
				minB.x = localMin.x * tmpScale.x;
				minB.y = localMin.y * tmpScale.y;
				minB.z = localMin.z * tmpScale.z;
				
				maxB.x = localMax.x * tmpScale.x;
				maxB.y = localMax.y * tmpScale.y;
				maxB.z = localMax.z * tmpScale.z;
			} else
			{
				minB.x = localMin.x; minB.y = localMin.y; minB.z = localMin.z;
				maxB.x = localMax.x; maxB.y = localMax.y; maxB.z = localMax.z;
			}
			
			if (rotated = (tmpRotation = b_.rotation).x != 0 || tmpRotation.y != 0 || tmpRotation.z != 0) {
				rotationMatrix.setFromEulerAngles(tmpRotation.y, tmpRotation.x, tmpRotation.z);
				tmpBounds.min.set(minB); 
				tmpBounds.max.set(maxB);
				tmpBounds.mul(rotationMatrix);
				minB.set(tmpBounds.min);
				maxB.set(tmpBounds.max);
			}
			
			tmpPosition = b_.position;
			minB.x += tmpPosition.x;
			minB.y += tmpPosition.y;
			minB.z += tmpPosition.z;
			maxB.x += tmpPosition.x;
			maxB.y += tmpPosition.y;
			maxB.z += tmpPosition.z;
		} else 
		{
			
			boundingBoxB = b_.transform.bounds;
			localMin = boundingBoxB.min;
			localMax = boundingBoxB.max;
			minB.x = localMin.x; minB.y = localMin.y; minB.z = localMin.z;
			maxB.x = localMax.x; maxB.y = localMax.y; maxB.z = localMax.z;
		}

		// calculo los puntos minimo y maximo de la caja barrida
		tmpVelocity = a_.velocity;
		// The swept box is the union of the box at its start and at its displaced position. For
		// example, minA.x=0 with displacement -3 gives sweptMinA.x=-3, while maxA.x=2 stays 2.
		sweptMinA.x = minA.x + tmpVelocity.x;
		sweptMinA.y = minA.y + tmpVelocity.y;
		sweptMinA.z = minA.z + tmpVelocity.z;
		if (minA.x < sweptMinA.x) sweptMinA.x = minA.x;
		if (minA.y < sweptMinA.y) sweptMinA.y = minA.y;
		if (minA.z < sweptMinA.z) sweptMinA.z = minA.z;
		sweptMaxA.x = maxA.x + tmpVelocity.x;
		sweptMaxA.y = maxA.y + tmpVelocity.y;
		sweptMaxA.z = maxA.z + tmpVelocity.z;
		if (maxA.x > sweptMaxA.x) sweptMaxA.x = maxA.x;
		if (maxA.y > sweptMaxA.y) sweptMaxA.y = maxA.y;
		if (maxA.z > sweptMaxA.z) sweptMaxA.z = maxA.z;
		
		sweptMinB.x = minB.x;
		sweptMinB.y = minB.y;
		sweptMinB.z = minB.z;
		sweptMaxB.x = maxB.x;
		sweptMaxB.y = maxB.y;
		sweptMaxB.z = maxB.z;
		if ((tmpVelocity = b_.velocity).x != 0 || tmpVelocity.y != 0 || tmpVelocity.z != 0)
		{
			// recalculo los puntos minimo y maximo de la otra caja
			sweptMinB.x += tmpVelocity.x;
			sweptMinB.y += tmpVelocity.y;
			sweptMinB.z += tmpVelocity.z;
			if (minB.x < sweptMinB.x) sweptMinB.x = minB.x;
			if (minB.y < sweptMinB.y) sweptMinB.y = minB.y;
			if (minB.z < sweptMinB.z) sweptMinB.z = minB.z;
			sweptMaxB.x += tmpVelocity.x;
			sweptMaxB.y += tmpVelocity.y;
			sweptMaxB.z += tmpVelocity.z;
			if (maxB.x > sweptMaxB.x) sweptMaxB.x = maxB.x;
			if (maxB.y > sweptMaxB.y) sweptMaxB.y = maxB.y;
			if (maxB.z > sweptMaxB.z) sweptMaxB.z = maxB.z;
		}
		
		// pruebo cada eje de las cajas barridas para verificar proyecciones separadas
		if ( // A to B
				((ca = sweptMinA.x + sweptMaxA.x) > (cb = sweptMinB.x + sweptMaxB.x) ? 
								(dist = ca - cb) > (ea = sweptMaxA.x - sweptMinA.x + sweptMaxB.x - sweptMinB.x) : 
								(dist = cb - ca) > (ea = sweptMaxA.x - sweptMinA.x + sweptMaxB.x - sweptMinB.x)) ||
				((ca = sweptMinA.y + sweptMaxA.y) > (cb = sweptMinB.y + sweptMaxB.y) ? 
								(dist = ca - cb) > (ea = sweptMaxA.y - sweptMinA.y + sweptMaxB.y - sweptMinB.y) :
								(dist = cb - ca) > (ea = sweptMaxA.y - sweptMinA.y + sweptMaxB.y - sweptMinB.y)) ||
				((ca = sweptMinA.z + sweptMaxA.z) > (cb = sweptMinB.z + sweptMaxB.z) ? 
								(dist = ca - cb) > (ea = sweptMaxA.z - sweptMinA.z + sweptMaxB.z - sweptMinB.z) :
								(dist = cb - ca) > (ea = sweptMaxA.z - sweptMinA.z + sweptMaxB.z - sweptMinB.z)) 
								)
			collided = false;
		else collided = true;			
		
		if (!collided) return false;
		
		// obtengo la inversa de la transformacion de b necesaria para transformar el movimiento de a_ al espacio de b_
		Matrix4 worldMatrix = null;
		if (b_.transform == null)
		{
			// Matrix4.inv inverts the copy in place, so the world matrix itself is left untouched.
			invMatrix.set(worldMatrix = b_.getWorldMatrix());
			Matrix4.inv(invMatrix.val);
			localStart.set(a_.position).mul(invMatrix);
			localEnd.set(a_.velocity).add(a_.position).mul(invMatrix);
		} else
		{
			worldMatrix = b_.transform.worldMatrix;
			localStart.set(a_.position).mul(b_.transform.inverseMatrix);
			localEnd.set(a_.velocity).add(a_.position).mul(b_.transform.inverseMatrix);
		}
		
		
		// The transformed end point minus the transformed start gives the displacement in b_'s
		// space, with translation cancelled.
		localEnd.sub(localStart);
		
		node1 = Registry.meshNodes[a_.meshNodeIndex];
		node2 = Registry.meshNodes[b_.meshNodeIndex];
		node1.bounds.getDimensions(dimensions);
		scale1 = a_.scale;
		scale2 = b_.scale;
		
		// radio del elipsoide en el espacio de b_
		ellipsoidRadius.x = dimensions.x * scale1.x * 0.5f / scale2.x;
		ellipsoidRadius.y = dimensions.y * scale1.y * 0.5f / scale2.y;
		ellipsoidRadius.z = dimensions.z * scale1.z * 0.5f / scale2.z;
		
		// resuelvo la colision
		node1.collisionShape.setResponder(responder);
		if ((collided = node1.collisionShape.collideAndSlide (node2.region, localStart, localEnd, ellipsoidRadius)))
		{
			// The end point is rebuilt from start plus displacement before returning to world
			// space, then the world displacement is taken again.
			localEnd.add(localStart).mul(worldMatrix);
			localStart.mul(worldMatrix);
			localEnd.sub(localStart);
			a_.position.set(localStart);
			a_.velocity.set(localEnd);
		}

		return collided;
	}
	
	private final static Matrix4 invMatrix = new Matrix4(),
								 rotationMatrix = new Matrix4();
	private static Vector3 
				scale1, 
				scale2;
	private static Vector3 dimensions = new Vector3();
	private static final Vector3 ellipsoidRadius = new Vector3(),
								   localStart = new Vector3(), localEnd = new Vector3();
	private static MeshNode node1, node2;

	/**
	 * ray_ is transformed into mesh space in place, so the caller's ray is changed. The first
	 * triangle hit in mesh order ends the search, and on success hitPoint is in world space.
	 */
	public static boolean intersectRay (Body body_, Ray ray_)
	{
		// recorro un loop con todos los triangulos para ver si hay punto de colision
		// Esto requiere pasar el rayo a coordenadas del mesh
		Matrix4 worldMatrix = body_.getWorldMatrix();
		invMatrix.set(worldMatrix);
		Matrix4.inv(invMatrix.val);
		ray_.mul (invMatrix);
		
		TriangleMesh mesh = body_.	getFixture();	
		float[] planes   = mesh.	getPlanes(),
				vertices = mesh.	getVertices();
		
		boolean result = false;
		int 	numPlanes= mesh.	getTriangleCount(),
				planeIndex = 0, vertexIndex = 0;
		
		for (int i = 0; i < numPlanes; i++)
		{
			vertexA.set(vertices[vertexIndex++], vertices[vertexIndex++], vertices[vertexIndex++]);
			vertexB.set(vertices[vertexIndex++], vertices[vertexIndex++], vertices[vertexIndex++]);
			vertexC.set(vertices[vertexIndex++], vertices[vertexIndex++], vertices[vertexIndex++]);

			// Planes are stored as 4 floats per triangle: normal xyz and then d.
			tmpPlane.set(planes[planeIndex++], planes[planeIndex++], planes[planeIndex++], planes[planeIndex++]);

			// ray / plane intersection, then barycentric check of the hit point
			boolean intersectTriangle = false;
			Vector3 direction = rayDirection.set(ray_.direction);
			float denominator = direction.dot(tmpPlane.getNormal()), distance = 0;
			
			// Only hits at or in front of the ray origin count, with distance = -(o·n + d) /
			// (dir·n).
			if ((distance = -(ray_.origin.dot (tmpPlane.getNormal()) + tmpPlane.getD()) / denominator) >= 0)
			{
				hitPoint.set (ray_.origin).add(direction.scl(distance));
				intersectTriangle = true;
			}
			
			if (intersectTriangle)
			{
				edge1.set(vertexC).sub(vertexA);
				edge2.set(vertexB).sub(vertexA);
				hitOffset.set(hitPoint).sub(vertexA);
				
				float dot00 = edge1.dot(edge1);
				float dot01 = edge1.dot(edge2);
				float dot02 = edge1.dot(hitOffset);
				float dot11 = edge2.dot(edge2);
				float dot12 = edge2.dot(hitOffset);
				
				// A zero-area triangle gives a zero denominator and is never hit.
				float divDenominator = (dot00 * dot11 - dot01 * dot01);
				intersectTriangle = false;
				
				if (divDenominator != 0) {
					
					// calculate barycoordinates
					
					float inverseDenominator = ( dot11 * dot02 - dot01 * dot12 ) / divDenominator,
						  v =  ( dot00 * dot12 - dot01 * dot02 ) / divDenominator;
					
					// check if point in triangle
					intersectTriangle = ( inverseDenominator >= 0 ) && ( v >= 0 ) && ( inverseDenominator + v <= 1 );
				}
				
				if (intersectTriangle) {
					result = true;
					break;
				}
			}
		} // next plane

		// hitPoint returns to world space only on a hit, so after a miss it may hold a stale
		// mesh-space value.
		if (result) 
			hitPoint.mul(worldMatrix);
			
		return result;
	}
}
