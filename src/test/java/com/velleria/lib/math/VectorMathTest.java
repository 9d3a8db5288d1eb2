/*
 * Checks the tolerance test of VectorMath and that toEulerAngles recovers the angles eulerToMatrix
 * turned a basis by.
 */
package com.velleria.lib.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;
import org.junit.jupiter.api.Test;

class VectorMathTest {
	@Test
	void isNearZeroUsesTheGivenTolerance() {
		assertTrue(VectorMath.isNearZero(0.05f, 0.1f));
		// 0.005 is beyond the tolerance 0.001, so it is not near zero.
		assertFalse(VectorMath.isNearZero(0.005f, 0.001f));
	}

	@Test
	void eulerAnglesOfABasisTurnedByEulerToMatrixAreTheAnglesItWasTurnedBy() {
		// a tilt about x with a heading, and the nearly vertical case (90 about z)
		for (Vector3 angles : new Vector3[] { new Vector3(20, 30, 0), new Vector3(0, 30, 90) }) {
			// The x, y and −z axes are each turned by the same matrix and passed back as the
			// basis; each angle must come back within 0.01.
			Vector3 nor = new Vector3(1, 0, 0).rot(VectorMath.eulerToMatrix(angles));
			Vector3 up = new Vector3(0, 1, 0).rot(VectorMath.eulerToMatrix(angles));
			Vector3 left = new Vector3(0, 0, -1).rot(VectorMath.eulerToMatrix(angles));
			assertTrue(VectorMath.toEulerAngles(nor, up, left).epsilonEquals(angles, 0.01f),
				angles + " gave " + VectorMath.toEulerAngles(nor, up, left));
		}
	}
}
