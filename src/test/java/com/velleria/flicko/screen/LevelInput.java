package com.velleria.flicko.screen;

import com.velleria.java.tool.bgotool.BgoInput;

import java.io.IOException;

/**
 * Writes twelve playable levels level.01 … level.12 in the BGO input layout: a room open toward
 * the camera, the pad with its end point, the camera's end point, the ball, a kill sensor behind
 * the pad, the ball light and the emitters (the ball's trail on the ball). Level 1 has six cells
 * and a block in front of the back wall; level 2 a cell of each kind (crazy, hard, disappear, boom
 * with a plain cell beside it, music, shoot, asteroid), a block, an energizer, a switch and a shot
 * with its glow; level 3 the red and blue lights, level 4 the target cell covering the back wall
 * with its light, level 5 the sun and its lights, level 6 the shield rings around the core, level 7
 * three note switches with their light in front of the six cells; the other levels one cell that
 * covers the back wall.
 */
public final class LevelInput extends BgoInput {

	public LevelInput(String textureDir) {
		super(textureDir);
	}

	@Override
	public void write(String file) throws IOException {
		bytes.reset();
		i(1); i(2); i(3); // header
		// 1 fog, 2 texture
		i(1); s("world"); v3(0.3f, 0.3f, 0.3f); v3(0, 0, 0.1f); f(40); f(100); f(0);
		i(1); s("tex"); s(textureDir + "/tex.png");
		// 3 materials
		i(10); material("pad", 0.2f, 0.6f, 1); material("ball", 1, 1, 0.2f); material("cell", 1, 0.3f, 0.3f);
		material("block", 0.6f, 0.6f, 0.6f); material("room", 0.3f, 0.3f, 0.6f); material("crazy", 1, 0.5f, 0);
		material("hard", 0.3f, 1, 0.3f); material("disappear", 1, 0.2f, 1); material("boom", 1, 1, 0);
		material("click", 0.2f, 1, 1);
		i(0); i(0); i(0); // 4 ipos, 5 paths, 6 armatures
		// 7 meshes: a unit box with outward faces, the room (x ±6, y ±4, z -10..10) with inward
		// faces and no wall toward the camera
		i(2);
		s("box"); i(24); b(true);
		face(0.5f, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0.5f, 0.5f);
		face(-0.5f, 0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 0, 0.5f, 0.5f);
		face(0, 0.5f, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0.5f, 0.5f);
		face(0, -0.5f, 0, 0, -1, 0, 1, 0, 0, 0, 0, 1, 0.5f, 0.5f);
		face(0, 0, 0.5f, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0.5f, 0.5f);
		face(0, 0, -0.5f, 0, 0, -1, 0, 1, 0, 1, 0, 0, 0.5f, 0.5f);
		triangles(6);
		s("box"); i(2); v3(-0.5f, -0.5f, -0.5f); v3(0.5f, 0.5f, 0.5f);
		s("room"); i(20); b(true);
		face(-6, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 4, 10);
		face(6, 0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 0, 10, 4);
		face(0, -4, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 10, 6);
		face(0, 4, 0, 0, -1, 0, 1, 0, 0, 0, 0, 1, 6, 10);
		face(0, 0, -10, 0, 0, 1, 1, 0, 0, 0, 1, 0, 6, 4);
		triangles(5);
		s("poly"); i(2); v3(-6, -4, -10); v3(6, 4, 10);
		i(0);
		// 8 objects
		i(38);
		object("h.room", 0, 0, 0, 1, 1, 1, "room", "room", "statical");
		object("pad", 0, 0, 7, 1.5f, 1, 0.25f, "box", "pad", "rigid");
		s("pad.end"); b(false); v3(0, -3, 7); v3(0, 0, 0); s("subzone"); b(true); b(false);
		s("camera.end"); b(false); v3(0, 3, 12); v3(0, 0, 0); s("subzone"); b(true); b(false);
		object("ball", 0, 0, 6, 1, 1, 1, "box", "ball", "rigid");
		object("sensor.kill", 0, 0, 9.5f, 12, 8, 1, "box", "block", "sensor");
		object("block.1", 0, 0, -3, 2, 1, 1, "box", "block", "statical");
		for (int k = 0; k < 6; k++) {
			object("cell." + (k + 1), -4 + 4 * (k % 3), k < 3 ? 2 : -2, -8.5f, 3.8f, 3.8f, 1, "box", "cell", "statical");
		}
		object("cell.wall", 0, 0, -8.5f, 12, 8, 1, "box", "cell", "statical");
		String[] kinds = { "crazy", "hard", "blink", "music.do", "boom", "near", "shoot", "asteroid" };
		String[] materials = { "crazy", "hard", "disappear", "cell", "boom", "cell", "cell", "cell" };
		for (int k = 0; k < 8; k++) {
			object("cell." + kinds[k], -4.5f + 3 * (k % 4), k < 4 ? 2 : -2, -8.5f, 2.4f, 2.4f, 1, "box", materials[k],
				k == 7 ? "rigid" : "statical");
		}
		object("energizer.1", -3, 0, -3, 1, 1, 1, "box", "block", "statical");
		object("click.1", 3, 0, -3, 1, 1, 1, "box", "click", "statical");
		object("shoot.1", 0, 0, -20, 0.5f, 0.5f, 0.5f, "box", "ball", "rigid");
		object("cell.level.4", 0, 0, -8.5f, 12, 8, 1, "box", "cell", "statical");
		for (int k = 0; k < 4; k++) {
			float c = (float) Math.cos(k * Math.PI / 2), n = (float) Math.sin(k * Math.PI / 2);
			object("cell.shield.outer." + k, 4 * c, 3 * n, -7, 1.5f, 1.5f, 1, "box", "block", "statical");
			object("cell.shield.inner." + k, 2 * n, 1.5f * c, -7, 1.2f, 1.2f, 1, "box", "cell", "statical");
		}
		object("cell.core", 0, 0, -8.5f, 1.5f, 1.5f, 1, "box", "ball", "statical");
		for (int k = 0; k < 3; k++) {
			object("click.music." + new String[] { "do", "re", "mi" }[k], -3 + 3 * k, 0, -3, 1, 1, 1, "box", "click", "statical");
		}
		// 9 lamps, 10 camera, 11 groups
		i(9); lamp("light.ball", "point", 0, 0, 6, 1, 1, 0.6f); lamp("light.room", "point", 0, 3, 8, 1, 1, 1);
		lamp("light.level.3.red", "point", 0, 0, 0, 1, 0, 0); lamp("light.level.3.blue", "point", 0, 0, 0, 0, 0, 1);
		lamp("light.level.4", "point", 0, 0, 0, 1, 1, 0); lamp("sun", "sun", 0, 0, 0, 1, 0.9f, 0.6f);
		lamp("light.level.5", "point", 0, 0, 0, 1, 0.5f, 0); lamp("light.level.5.ambient", "point", 0, 0, 8, 0.2f, 0.2f, 0.3f);
		lamp("light.level.7", "point", 0, 0, 0, 0, 1, 1);
		i(1); s("Camera"); s("persp"); v3(0, 0, 17); v3(1.5707964f, 0, 0); f(45); f(0.1f); f(100); b(false); map();
		i(0);
		// 12 emitters
		i(4); emitter("cell.hit", null, true); emitter("ball.hit", null, true); emitter("ball.emitter", "ball", true);
		emitter("shoot.emitter", "shoot.1", false);
		// 13 scenes
		i(12);
		for (int n = 1; n <= 12; n++) {
			String name = (n < 10 ? "level.0" : "level.") + n;
			s(name); s("Camera"); i(1); i(250); b(true); s("world");
			String[] objects = { "cell.wall" }, lights = {};
			if (n == 1 || n == 7) {
				objects = new String[] { "block.1", "cell.1", "cell.2", "cell.3", "cell.4", "cell.5", "cell.6" };
			} else if (n == 2) {
				objects = new String[] { "block.1", "cell.crazy", "cell.hard", "cell.blink", "cell.music.do", "cell.boom",
					"cell.near", "cell.shoot", "cell.asteroid", "energizer.1", "click.1", "shoot.1" };
			} else if (n == 4) {
				objects = new String[] { "cell.level.4" };
			} else if (n == 6) {
				objects = new String[] { "cell.shield.outer.0", "cell.shield.outer.1", "cell.shield.outer.2",
					"cell.shield.outer.3", "cell.shield.inner.0", "cell.shield.inner.1", "cell.shield.inner.2",
					"cell.shield.inner.3", "cell.core" };
			}
			if (n == 3) lights = new String[] { "light.level.3.red", "light.level.3.blue" };
			if (n == 4) lights = new String[] { "light.level.4" };
			if (n == 5) lights = new String[] { "sun", "light.level.5", "light.level.5.ambient" };
			if (n == 7) {
				objects = java.util.Arrays.copyOf(objects, 10);
				objects[7] = "click.music.do"; objects[8] = "click.music.re"; objects[9] = "click.music.mi";
				lights = new String[] { "light.level.7" };
			}
			i(6 + objects.length); s("h.room"); s("pad"); s("pad.end"); s("camera.end"); s("ball"); s("sensor.kill");
			for (String o : objects) s(o);
			i(2 + lights.length); s("light.ball"); s("light.room");
			for (String l : lights) s(l);
			i(1); s("Camera"); i(0);
			i(0); // grids
			i(n == 2 ? 4 : 3); s("cell.hit"); s("ball.hit"); s("ball.emitter");
			if (n == 2) s("shoot.emitter");
			i(0);
			i(1); s("play"); s("SCENE"); i(1); s(name); b(false); i(1); i(250); i(1); i(0); i(0);
		}
		save(file);
	}

	/**
	 * A textured material of the given colour. The pad's and the hard cell's layer is marked alpha,
	 * so they are drawn in the transparent pass; the hard cell's, mixed at 0, is untextured, so its
	 * colour's alpha shows.
	 */
	private void material(String name, float r, float g, float b) throws IOException {
		s(name); i(1); s("tex"); s("MIX"); f(name.equals("hard") ? 0 : 1); b(name.equals("pad") || name.equals("hard")); v3(0, 0, 0); v3(1, 1, 1);
		f(0.5f); f(0.25f); v3(r, g, b); f(1); f(0.75f); v3(0.2f, 0.2f, 0.2f); f(0); f(0.2f);
	}

	/** A quad around a centre, facing its normal, spanned by u and v (u × v = normal) */
	private void face(float cx, float cy, float cz, float nx, float ny, float nz, float ux, float uy, float uz,
			float vx, float vy, float vz, float hu, float hv) throws IOException {
		float[][] corners = { { -1, -1, 0, 0 }, { 1, -1, 1, 0 }, { 1, 1, 1, 1 }, { -1, 1, 0, 1 } };
		for (float[] c : corners) {
			v3(cx + c[0] * hu * ux + c[1] * hv * vx, cy + c[0] * hu * uy + c[1] * hv * vy, cz + c[0] * hu * uz + c[1] * hv * vz);
			v3(nx, ny, nz); v2(c[2], c[3]);
		}
	}

	/** Two triangles per quad, then no face uvs, one uv set, no vertex groups, flat */
	private void triangles(int quads) throws IOException {
		i(quads * 2);
		for (int q = 0; q < quads; q++) {
			i(4 * q); i(4 * q + 1); i(4 * q + 2); i(4 * q); i(4 * q + 2); i(4 * q + 3);
		}
		b(false); i(1); i(0); b(false);
	}

	private void object(String name, float x, float y, float z, float sx, float sy, float sz, String mesh, String material,
			String collision) throws IOException {
		s(name); b(false); v3(x, y, z); v3(0, 0, 0); s(name.equals("h.room") ? "all" : "subzone"); b(false);
		v3(sx, sy, sz); s(mesh); i(1); s(material); b(false); s(collision); i(1); map();
	}

	private void lamp(String name, String type, float x, float y, float z, float r, float g, float b) throws IOException {
		s(name); s(type); v3(r, g, b); v3(x, y, z); v3(0, 0, 0); f(1); f(0.7853982f); f(0.1f); s("linear"); f(30);
		f(0.1f); f(50); s("subzone"); map();
	}

	private void emitter(String name, String parent, boolean autoFree) throws IOException {
		s(name); b(parent != null);
		if (parent != null) s(parent);
		v3(0, 0, 0); v3(0, 0, 0); f(5); s("squares"); b(autoFree); s("subzone"); map();
	}
}
