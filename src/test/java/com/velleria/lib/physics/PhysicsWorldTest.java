package com.velleria.lib.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.MeshNode;
import com.velleria.lib.core.Registry;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PhysicsWorldTest {
	private final Array<String> contacts = new Array<String>();
	private PhysicsWorld world;
	private Body ball, wall;

	@BeforeEach
	void unitBallAndAWallFacingItAtXTwoAndAHalf() {
		new Registry(0, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// a unit cube without a GL mesh; it collides as its bounding box
		Registry.meshNodes[0] = MeshNode.create((short) 0, "cube", true, new float[0], null, new short[0], 0, (short) 0,
			new Vector3[] { new Vector3(-0.5f, -0.5f, -0.5f), new Vector3(0.5f, 0.5f, 0.5f) });
		ball = Body.create((short) 1, "ball", (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1), (short) 0,
			(short) 0, (short) 3, new short[0]);
		wall = Body.create((short) 2, "wall", (short) 0, null, new Vector3(3, 0, 0), new Vector3(), new Vector3(1, 10, 10),
			(short) 0, (short) 0, (short) 1, new short[0]);
		Registry.bodies[1] = ball;
		Registry.bodies[2] = wall;
		PhysicsWorld.instance = world = new PhysicsWorld();
		PhysicsWorld.addListener(contact -> contacts.add(contact.body.name + " hit " + contact.contacts));
		ball.setCollidees(Responder.SLIDE, wall);
	}

	@Test
	void aBallMovingStraightAtTheWallStopsAgainstItAndTheContactIsReportedOnce() {
		ball.velocity.set(0.8f, 0, 0);
		for (int step = 0; step < 5; step++) {
			world.update();
		}
		// the ball's surface rests on the wall's face at x 2.5, less the gap the responder keeps
		assertEquals(2, ball.position.x, 0.001f);
		assertEquals(0, ball.velocity.len(), 0.001f);
		assertEquals("[ball hit [Body: wall]]", contacts.toString());
	}

	@Test
	void aBallMovingAslantSlidesAlongTheWall() {
		ball.velocity.set(0.8f, 0.4f, 0);
		world.update();
		world.update();
		float y = ball.position.y;
		world.update();
		world.update();
		// it keeps to the wall's face and goes on along it with what is left of its step
		assertEquals(2, ball.position.x, 0.001f);
		assertEquals(0, ball.velocity.x, 0.001f);
		assertTrue(ball.velocity.y > 0.1f);
		assertEquals(2 * ball.velocity.y, ball.position.y - y, 0.001f);
		assertEquals("[ball hit [Body: wall]]", contacts.toString());
	}

	@Test
	void aCollideeLeftAfterAnotherIsRemovedKeepsItsOwnResponder() {
		Body sensor = Body.create((short) 3, "sensor", (short) 0, null, new Vector3(3, 0, 0), new Vector3(), new Vector3(1, 10, 10),
			(short) 0, (short) 0, (short) 1, new short[0]);
		ball.setCollidees(Responder.IGNORE, sensor);
		world.removeCollidees(ball, new Body[] { wall });
		ball.velocity.set(0.8f, 0, 0);
		for (int step = 0; step < 5; step++) {
			world.update();
		}
		// the sensor lets the ball through, as the wall's responder did not move to its slot
		assertTrue(ball.position.x > 3, ball.position.toString());
	}

	@Test
	void theSweepStopsAtItsEarliestContactAlongTheSweptDirection() {
		// a triangle facing the unit sphere's path: vertex B (0.3 off the path) is met before A (0.95 off)
		Ellipsoid sphere = new Ellipsoid(new Vector3(), new Vector3(4, 0, 0), 1, 1, 1);
		assertTrue(CollisionTests.collideMesh(new TriangleMesh(new float[] { 2, 0.9f, -0.3f, 2, 0.3f, 0, 2, 3, 0.5f }, null, 3, false), sphere));
		assertEquals(2 - (float) Math.sqrt(0.91f), sphere.getNearestDistance(), 0.001f);
		// an ellipsoid of radii (2, 1, 1) moving by (4, 4) meets a wall at x 3 at (1, 1) and bounces back by (-4, 4)
		Vector3 position = new Vector3(), move = new Vector3(4, 4, 0);
		new EllipsoidCollider(1, 1, 1).collideAndSlide(new TriangleMesh(new float[] { 3, -50, -50, 3, 50, -50, 3, 0, 50 }, null, 3, true),
			position, move, new Vector3(2, 1, 1));
		assertEquals(-3, position.x, 0.001f);
		assertEquals(5, position.y, 0.001f);
	}
}
