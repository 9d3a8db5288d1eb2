/*
 * Checks the core entities without a GL context: how bodies and nodes move, dropping collidees,
 * the attenuation a light sends to GL, materials built from shared colours, and text wrapping.
 * Some tests swap the static Entity.gl, lightingEnabled or useShaders. Those values are captured
 * when the test instance is built and restored after each test, so a GL proxy or a flag never
 * carries into the next test.
 */
package com.velleria.lib.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.physics.PhysicsWorld;
import com.velleria.lib.physics.Responder;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Moves, collidees, lights, materials and wrapped text of the core entities, without GL. */
class CoreEntitiesTest {
	/**
	 * JUnit builds a new instance for each test, so these fields hold the globals as they were
	 * just before that test.
	 */
	private final GL10 gl = Entity.gl;
	private final boolean lighting = Entity.lightingEnabled, shaders = Entity.useShaders;

	@AfterEach
	void restoreTheGlobals() {
		Entity.gl = gl;
		Entity.lightingEnabled = lighting;
		Entity.useShaders = shaders;
	}

	@Test
	void bodiesAndNodesMoveBackAndForwardByTheGivenDistance() {
		Body body = body(1);
		body.moveForward(2);
		body.moveBack(0.5f);
		assertEquals(1.5f, body.position.z, 0.001f);
		MovableNode node = new MovableNode((short) 2, "node", (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1),
			(short) -1, (short) -1, (short) 3, new short[0]);
		// A body's moves add up in its position (2 − 0.5 = 1.5 along z), while a node's move sets
		// its velocity, so after moveBack(0.5) it reads −0.5 rather than 1.5.
		node.moveForward(2);
		assertEquals(2, node.velocity.z, 0.001f);
		node.moveBack(0.5f);
		assertEquals(-0.5f, node.velocity.z, 0.001f);
	}

	@Test
	void aBodyLeavesTheWorldWhenItsCollideesAreDroppedAlongWithABodyItNeverHad() {
		Body ball = body(1), wall = body(2);
		PhysicsWorld.instance = new PhysicsWorld();
		ball.setCollidees(Responder.SLIDE, wall);
		// body(3) was never a collidee, and listing it must not stop the wall from being removed;
		// once it has no collidees the ball is not moved by update, so it stays at x 0 despite
		// velocity 1.
		ball.removeCollidees(body(3), wall);
		ball.velocity.set(1, 0, 0);
		PhysicsWorld.instance.update();
		assertEquals(0, ball.position.x, 0.001f);
	}

	@Test
	void aLightSendsItsScaledAndItsResetAttenuationToGl() {
		Map<Integer, Float> sent = new HashMap<Integer, Float>();
		// The proxy records the parameter and value of each glLightf call, keeping the last value
		// for each parameter, and answers every other GL call with null.
		Entity.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glLightf") ? sent.put((Integer) args[1], (Float) args[2]) : null);
		Entity.lightingEnabled = true;
		Entity.useShaders = false;
		// The arguments 10, 2 and 3 are expected to reach GL as 0.2 and 0.03, while the values
		// given to resetAttenuation reach it unchanged.
		Light light = Light.create((short) 0, "lamp", (short) 0, new Vector3(), null, new Color(Color.WHITE), 1, 0, 0, (short) 3, 10,
			2, 3);
		light.render();
		assertEquals(0.2f, sent.get(GL10.GL_LINEAR_ATTENUATION), 0.0001f);
		assertEquals(0.03f, sent.get(GL10.GL_QUADRATIC_ATTENUATION), 0.0001f);
		light.resetAttenuation(0.5f, 0.25f);
		light.render();
		assertEquals(0.5f, sent.get(GL10.GL_LINEAR_ATTENUATION), 0.0001f);
		assertEquals(0.25f, sent.get(GL10.GL_QUADRATIC_ATTENUATION), 0.0001f);
	}

	@Test
	void materialsMadeFromSharedColoursLeaveThemUnchanged() {
		Entity.useShaders = true;
		Color diffuse = new Color(0.5f, 0.5f, 0.5f, 1), specular = new Color(0.4f, 0.4f, 0.4f, 1);
		// Both materials share the same two Color objects; second's specular red is expected at
		// 0.2 while the shared colour stays at 0.4, even after first.setBrightness(3).
		Material first = material(0, diffuse, specular), second = material(1, diffuse, specular);
		first.setBrightness(3);
		assertEquals(0.5f, diffuse.r, 0.0001f);
		assertEquals(0.4f, specular.r, 0.0001f);
		assertEquals(0.2f, second.specular.r, 0.0001f);
	}

	@Test
	void textALittleTooTallForItsBoxIsWrappedOneLineToAnEntry() {
		BitmapFontData data = new BitmapFontData();
		data.capHeight = data.lineHeight = 10;
		BitmapFont font = new BitmapFont(data, new TextureRegion(), false);
		// The box is 100 wide and 20 high and each font line is 10; the expected list has one
		// entry per source line. The timeout fails the test after 10 seconds if wrapping never
		// ends.
		assertEquals("[a\n\n...\n, b\n\n...\n, c]",
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Utils.wrapText("a\nb\nc", 100, 20, font)).toString());
	}

	/**
	 * Each helper body sits at the origin with unit scale, so moves and collisions start from
	 * zero.
	 */
	private static Body body(int id) {
		return Body.create((short) id, "body" + id, (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1), (short) -1,
			(short) 0, (short) 3, new short[0]);
	}

	private static Material material(int id, Color diffuse, Color specular) {
		return Material.create((short) id, "m" + id, diffuse, specular, 0.2f, 1, 0.5f, 50, 2, new short[0], new short[0], new float[0],
			new boolean[0], null);
	}
}
