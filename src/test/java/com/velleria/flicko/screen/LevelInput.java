package com.velleria.flicko.screen;

import com.velleria.java.tool.bgotool.BgoInput;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes twelve playable levels level.01 … level.12 in the BGO input layout: a room open toward
 * the camera, the pad with its end point, the ball, a kill sensor behind the pad, the ball light
 * and the emitters (the ball's trail on the ball). Level 1 has six cells and a block in front of
 * the back wall; the other levels one cell that covers the back wall.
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
		i(5); material("pad", 0.2f, 0.6f, 1); material("ball", 1, 1, 0.2f); material("cell", 1, 0.3f, 0.3f);
		material("block", 0.6f, 0.6f, 0.6f); material("room", 0.3f, 0.3f, 0.6f);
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
		i(13);
		object("h.room", 0, 0, 0, 1, 1, 1, "room", "room", "statical");
		object("pad", 0, 0, 7, 1.5f, 1, 0.25f, "box", "pad", "rigid");
		s("pad.end"); b(false); v3(0, 0, 7); v3(0, 0, 0); s("subzone"); b(true); b(false);
		object("ball", 0, 0, 6, 1, 1, 1, "box", "ball", "rigid");
		object("sensor.kill", 0, 0, 9.5f, 12, 8, 1, "box", "block", "sensor");
		object("block.1", 0, 0, -3, 2, 1, 1, "box", "block", "statical");
		for (int k = 0; k < 6; k++) {
			object("cell." + (k + 1), -4 + 4 * (k % 3), k < 3 ? 2 : -2, -8.5f, 3.8f, 3.8f, 1, "box", "cell", "statical");
		}
		object("cell.wall", 0, 0, -8.5f, 12, 8, 1, "box", "cell", "statical");
		// 9 lamps, 10 camera, 11 groups
		i(2); lamp("light.ball", 0, 0, 6, 1, 1, 0.6f); lamp("light.room", 0, 3, 8, 1, 1, 1);
		i(1); s("Camera"); s("persp"); v3(0, 0, 17); v3(1.5707964f, 0, 0); f(45); f(0.1f); f(100); b(false); map();
		i(0);
		// 12 emitters
		i(3); emitter("cell.hit", null); emitter("ball.hit", null); emitter("ball.emitter", "ball");
		// 13 scenes
		i(12);
		for (int n = 1; n <= 12; n++) {
			String name = (n < 10 ? "level.0" : "level.") + n;
			s(name); s("Camera"); i(1); i(250); b(true); s("world");
			if (n == 1) {
				i(12); s("h.room"); s("pad"); s("pad.end"); s("ball"); s("sensor.kill"); s("block.1");
				for (int k = 1; k <= 6; k++) s("cell." + k);
			} else {
				i(6); s("h.room"); s("pad"); s("pad.end"); s("ball"); s("sensor.kill"); s("cell.wall");
			}
			i(2); s("light.ball"); s("light.room"); i(1); s("Camera"); i(0);
			i(0); // grids
			i(3); s("cell.hit"); s("ball.hit"); s("ball.emitter"); i(0);
			i(1); s("play"); s("SCENE"); i(1); s(name); b(false); i(1); i(250); i(1); i(0); i(0);
		}
		out.flush();
		FileOutputStream stream = new FileOutputStream(file);
		bytes.writeTo(stream);
		stream.close();
	}

	/** A textured material of the given colour */
	private void material(String name, float r, float g, float b) throws IOException {
		s(name); i(1); s("tex"); s("MIX"); f(1); b(false); v3(0, 0, 0); v3(1, 1, 1);
		f(0.5f); f(0.25f); v3(r, g, b); f(1); f(0.75f); v3(0.2f, 0.2f, 0.2f); f(0); f(1);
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

	private void lamp(String name, float x, float y, float z, float r, float g, float b) throws IOException {
		s(name); s("point"); v3(r, g, b); v3(x, y, z); v3(0, 0, 0); f(1); f(0.7853982f); f(0.1f); s("linear"); f(30);
		f(0.1f); f(50); s("subzone"); map();
	}

	private void emitter(String name, String parent) throws IOException {
		s(name); b(parent != null);
		if (parent != null) s(parent);
		v3(0, 0, 0); v3(0, 0, 0); f(50); s("squares"); b(true); s("subzone"); map();
	}
}
