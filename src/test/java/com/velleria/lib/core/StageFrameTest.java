/*
 * Drives a stage's frame logic without GL, counting how often each body is updated. Before each
 * test it builds a fresh Registry holding four counting bodies, three spatial grids, a new render
 * queue and a new application clock. frameAround feeds points to Zones and flushes the render
 * queue once, and stageFrames steps the clock, the stage and the sequencer together. The curve
 * tests move the clock with frames and swap in a scene clock through runOn, which must leave
 * Game.clock as it was.
 */
package com.velleria.lib.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.velleria.lib.app.Game;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.asset.Zones;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.gfx.opengl.RenderQueue;
import com.velleria.lib.scene.motion.CurveMotion;
import com.velleria.lib.scene.motion.Runner;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A stage's frame without GL: bodies 1 to 3 sit in the three cells of a zone grid over x 0..30,
 * body 4 in the always-active grid; a body counts the frames the render queue updates it in.
 */
class StageFrameTest {
	/**
	 * Indexed by typeId, so slot 0 is never used and slots 1 to 4 count the bodies of those ids.
	 */
	private final int[] updated = new int[5];
	private SpatialGrid[] grids;

	/**
	 * An inner class so postUpdate can reach the test's counters; it replaces Body's own
	 * postUpdate with a count.
	 */
	private final class Counted extends Body {
		Counted(int id) {
			super((short) id, "body" + id, (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1), (short) -1,
				(short) 0, new short[0]);
		}

		@Override
		public void postUpdate() {
			updated[typeId]++;
		}
	}

	@BeforeEach
	void aStageWithAZoneGrid() throws Exception {
		// A new Registry per test, whose bodies array then holds the counted bodies under ids 1 to
		// 4.
		new Registry(1, 5, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1);
		for (int id = 1; id <= 4; id++) {
			Registry.bodies[id] = new Counted(id);
		}
		// The order matters: the first grid is a whole-scene cell holding every body, the second
		// an always-active cell with body 4, and the rest are zones. Here, three cells 10 wide
		// along x from 0 to 30 hold bodies 1, 2 and 3.
		grids = new SpatialGrid[] { grid(-100, 100, cell(1, 2, 3, 4)), grid(-100, 100, cell(4)),
			grid(0, 30, cell(1), cell(2), cell(3)) };
		// Reflection reaches the no-argument constructor, giving each test an empty queue so
		// counts from one test do not carry over.
		Constructor<RenderQueue> queue = RenderQueue.class.getDeclaredConstructor();
		queue.setAccessible(true);
		GraphicsContext.renderState = queue.newInstance();
		Game.clock = new FrameClock();
	}

	@Test
	void theZonesActivateTheCellsAroundAPointAndTheAlwaysActiveOne() {
		// x 5 lies in the first zone cell, so that cell and its neighbour (bodies 1 and 2) update
		// along with body 4. x 25 gives cells 2 and 3, and x −10 lies outside every zone, leaving
		// only body 4.
		assertEquals("[0, 1, 1, 0, 1]", frameAround(5));
		assertEquals("[0, 0, 1, 1, 1]", frameAround(25));
		assertEquals("[0, 0, 0, 0, 1]", frameAround(-10));
		// back in the cell it left for another zone, the point has that cell's neighbours again
		grids = new SpatialGrid[] { grids[0], grids[1], grids[2], grid(40, 50, cell(3)) };
		assertEquals("[0, 1, 1, 0, 1]", frameAround(5, 45, 5));
		// with only the two fixed grids the whole-scene cell is the active one
		grids = Arrays.copyOf(grids, 2);
		assertEquals("[0, 1, 1, 1, 1]", frameAround(25));
	}

	@Test
	void aPointAmidAFullBlockOfCellsActivatesItsCellAndAllAroundIt() {
		IndexSet[][][] layout = new IndexSet[3][3][3];
		for (IndexSet[][] plane : layout) {
			for (IndexSet[] row : plane) {
				Arrays.fill(row, cell(1));
			}
		}
		layout[1][1][1] = cell(2);
		// A 3 × 3 × 3 block over −15..15 gives cells 10 wide, so the origin lies in the centre
		// cell with body 2, and every cell around it holds body 1.
		grids[2] = SpatialGrid.create((short) 0, null, new BoundingBox(new Vector3(-15, -15, -15), new Vector3(15, 15, 15)), layout,
			IndexSet.empty());
		assertEquals("[0, 1, 1, 0, 1]", frameAround(0));
	}

	@Test
	void anIpoCurveReachesItsKeysOnTheFramesOfTheSceneClock() {
		IpoCurve curve = IpoCurve.create((short) 0, "move", false, new short[] { 0, 5 }, new short[][] { { 0, 20 }, { 0, 20 } },
			new float[][] { { 0, 5 }, { 0, 90 } });
		Body box = Body.create((short) 1, "box", (short) 0, null, new Vector3(), new Vector3(), new Vector3(1, 1, 1), (short) -1,
			(short) 0, (short) 0, new short[0]);
		Runner runner = new Runner(box, new CurveMotion(box, curve));
		// the application has run for 200 frames when the scene starts its own clock
		frames(Game.clock, 200);
		FrameClock scene = new FrameClock();
		// Ten steps of the scene clock is half the curve's 20-frame span, so x and the z rotation
		// are expected halfway: 2.5 of 5, and 45 of 90.
		frames(scene, 10);
		runOn(scene, runner);
		assertEquals(2.5f, box.position.x, 0.001f);
		assertEquals(45, box.rotation.z, 0.01f);
		frames(scene, 10);
		runOn(scene, runner);
		assertEquals(5, box.position.x, 0.001f);
		assertEquals(90, box.rotation.z, 0.01f);
		// Past the last key at frame 20, the values hold at the end key.
		frames(scene, 10);
		runOn(scene, runner);
		assertEquals(5, box.position.x, 0.001f);
		// Checks that each runOn put the application clock back at its 200 frames.
		assertEquals(200, Game.clock.frame, 0.01f);
	}

	@Test
	void aChaseEndsAfterTheDurationItIsGiven() {
		Body box = new Counted(1), goal = new Counted(2);
		goal.position.set(8, 0, 0);
		List<String> heard = new ArrayList<String>();
		Runner runner = new Runner(box);
		runner.setListener(() -> heard.add("done"));
		// steps of 0.04 s: 26 pass 1 s, 13 pass 0.5 s
		runner.playLinear(goal, 1);
		for (int i = 0; i < 26; i++) runner.update();
		runner.moveTo(goal, goal, 0.5f);
		for (int i = 0; i < 13; i++) runner.update();
		// Two calls: the listener fires once for the linear chase and again for moveTo, so it
		// stays set after the first move ends.
		assertEquals(2, heard.size());
	}

	@Test
	void theSequencerRunsTheStageOnceItsFirstStepHasEnded() {
		// the camera stays at x 5 until frame 10, then moves to x 25 by frame 20
		CameraNode camera = camera(90, IpoCurve.create((short) 0, "pan", false, new short[] { 0 }, new short[][] { { 0, 10, 20 } },
			new float[][] { { 5, 5, 25 } }));
		Registry.cameras[0] = camera;
		// the first step ends on the frame that reaches 4.5; the second runs the stage untimed
		SpriteBase wait = ControlNode.create((short) 0, "wait", (short) 0, (short) 4, (short) 0, (short) 0, 4.5f, 4.5f, 4.5f,
			4.5f, 0);
		SpriteBase run = FrameSprite.create((short) 1, "run", (short) 0, (short) 21, (short) 0, (short) 0);
		Stage stage = Stage.create((short) 0, "stage", (short) 0, 0, 100, (short) 0, new short[] { 0 }, grids, new short[0],
			new SpriteBase[] { wait, run });
		Registry.stages[0] = stage;
		// The two steps are updated once before the stage is set.
		wait.update();
		run.update();
		new SceneApp() {}.setStage(stage);

		// After five frames the first step has not ended, so no body has been updated.
		stageFrames(stage, 5);
		assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(updated));
		stageFrames(stage, 1);
		// On the sixth frame the stage runs with the camera still at x 5, and updates the same
		// bodies as frameAround(5).
		assertEquals("[0, 1, 1, 0, 1]", Arrays.toString(updated));
		// This brings the total to 20 frames, the curve's last key, where the camera reaches x 25.
		stageFrames(stage, 14);
		assertEquals(25, camera.position.x, 0.001f);
		Arrays.fill(updated, 0);
		stageFrames(stage, 1);
		// The next frame updates the bodies around x 25, so the zones follow the camera.
		assertEquals("[0, 0, 1, 1, 1]", Arrays.toString(updated));
		// once the last step has ended the sequencer runs no step
		Registry.sequencer.onStepEnd(run);
		Arrays.fill(updated, 0);
		stageFrames(stage, 1);
		Registry.sequencer.render();
		assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(updated));
	}

	@Test
	void aCurveWithLocationKeysOnlyMovesTheCameraWithoutTurningIt() {
		CameraNode camera = camera(81.4f, IpoCurve.create((short) 0, "track", false, new short[] { 0, 1 },
			new short[][] { { 0, 10 }, { 0, 10 } }, new float[][] { { 0, 3 }, { 3, 4.5f } }));
		Vector3 view = camera.camera.direction.cpy();
		// Ten frames reach the last key, so location alone is set: x 3 and y 4.5. The direction
		// must stay as it was at pitch 81.4.
		frames(Game.clock, 10);
		camera.postUpdate();
		assertEquals(3, camera.position.x, 0.001f);
		assertEquals(4.5f, camera.position.y, 0.001f);
		assertTrue(camera.camera.direction.epsilonEquals(view, 0.001f), camera.camera.direction + " was " + view);
	}

	/** A camera driven by the curve, which is registered under its id as the loader does. */
	private static CameraNode camera(float pitch, IpoCurve curve) {
		// Natives are loaded for the camera's math. In the proxy, every int-returning Graphics
		// method answers 100 and every other one null.
		GdxNativesLoader.load();
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[] { Graphics.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? 100 : null);
		CameraNode camera = CameraNode.create((short) 0, "Camera", (short) 0, new Vector3(5, 0, 0), new Vector3(pitch, 0, 0), 45,
			0.1f, 100, (short) 0);
		Registry.ipos[curve.typeId] = curve;
		// The controller runs the curve, so postUpdate on the camera advances it along its keys.
		camera.controller = new Runner(camera, new CurveMotion(camera, curve));
		return camera;
	}

	private String frameAround(float... path) {
		// Counters are cleared so the result shows only this call's updates; the queue is flushed
		// once, after all the points.
		Arrays.fill(updated, 0);
		Zones.setAreas(grids);
		for (float x : path) Zones.update(new Vector3(x, 0, 0));
		GraphicsContext.renderState.updateItems();
		return Arrays.toString(updated);
	}

	/**
	 * One stage frame is an application clock step of 0.04 s, then the stage update, then the
	 * sequencer's postUpdate.
	 */
	private void stageFrames(Stage stage, int count) {
		for (int i = 0; i < count; i++) {
			frames(Game.clock, 1);
			stage.update();
			Registry.sequencer.postUpdate();
		}
	}

	private static void runOn(FrameClock scene, Runner runner) {
		// The runner reads the scene clock's values while it updates, and pop must then restore
		// the application clock.
		Game.clock.copyFrom(scene);
		runner.update();
		Game.clock.pop();
	}

	private static void frames(FrameClock clock, int count) {
		for (int i = 0; i < count; i++) {
			clock.advance(0.04f);
		}
	}

	private static IndexSet cell(int... bodies) {
		short[] ids = new short[bodies.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (short) bodies[i];
		}
		// The body ids are packed into an IndexSet with no other entries.
		return IndexSet.create(ids, new short[0], new short[0], (short) ids.length, (short) ids.length);
	}

	private static SpatialGrid grid(float minX, float maxX, IndexSet... cells) {
		// The cells are laid out along x only, as cells.length × 1 × 1. With y and z spanning
		// −5..5, three cells over 0..30 are 10 units wide each.
		IndexSet[][][] layout = new IndexSet[cells.length][1][1];
		for (int x = 0; x < cells.length; x++) {
			layout[x][0][0] = cells[x];
		}
		return SpatialGrid.create((short) 0, null, new BoundingBox(new Vector3(minX, -5, -5), new Vector3(maxX, 5, 5)), layout,
			IndexSet.empty());
	}
}
