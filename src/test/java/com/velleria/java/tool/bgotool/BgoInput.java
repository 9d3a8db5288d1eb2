package com.velleria.java.tool.bgotool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Writes a small level in the BGO input layout (tools notes §1.9-A): a room, boxes with materials
 * and textures, a lamp, two cameras and an empty object sharing an animation, a path, an emitter
 * and one scene. The public fields let a test put a fault in before writing.
 */
public class BgoInput {
	public String textureDir;
	public String boxScope = "subzone";
	/** Extra triangles for the face-uv box mesh; over 10922 in all breaks the short limit. */
	public int extraBoxFaces;
	/** Vertices of an extra mesh without face uvs; 32767 breaks the short limit. */
	public int bigMeshVertices;
	public String cameraName = "cam";
	/** Adds a scene named "design", with the room only, before the level. */
	public boolean designScene;

	protected final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	protected final DataOutputStream out = new DataOutputStream(bytes);

	public BgoInput(String textureDir) {
		this.textureDir = textureDir;
	}

	/** Whether this process still holds a file under dir open (Linux /proc). */
	public static boolean holdsOpen(Path dir) throws IOException {
		String prefix = dir.toRealPath().toString();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith(prefix);
				} catch (IOException e) {
					return false;
				}
			});
		}
	}

	public void write(String file) throws IOException {
		bytes.reset();
		i(1); i(2); i(3); // header
		// 1 fog: name, ambient, clear colour, fog start, fog end, gravity
		i(1); s("world"); v3(0.1f, 0.2f, 0.3f); v3(0.5f, 0.6f, 0.7f); f(10); f(100); f(9.81f);
		// 2 textures; wood2 names the same file as wood
		i(3); s("wood"); s(textureDir + "/wood.tga"); s("stone"); s(textureDir + "/stone.png"); s("wood2"); s(textureDir + "/wood.tga");
		// 3 materials: slots (texture, blend, time, smooth, position, scale), then lens, blur,
		// location, shift, focus, rotation, clip start, clip end
		i(2);
		s("stoneMat"); i(1); s("stone"); s("MIX"); f(1); b(false); v3(0, 0, 0); v3(1, 1, 1);
		f(0.5f); f(0.25f); v3(0.8f, 0.7f, 0.6f); f(1); f(0.75f); v3(0.2f, 0.3f, 0.4f); f(0); f(1);
		s("woodMat"); i(2); s("wood"); s("ADD"); f(0.5f); b(true); v3(0.5f, 0, 0); v3(2, 2, 1);
		s("stone"); s("MULTIPLY"); f(0.25f); b(false); v3(0, 0, 0); v3(1, 1, 1);
		f(0.5f); f(0.1f); v3(1, 0.5f, 0.25f); f(0.5f); f(0.2f); v3(0.1f, 0.1f, 0.1f); f(0); f(1);
		// 4 ipos: a full one, an absent entry, a compact one
		i(3);
		b(false); b(true); s("camMove"); i(2);
		s("locationX"); i(2); i(1); f(0); i(20); f(5);
		s("locationZ"); i(1); i(40); f(12);
		b(false); b(false);
		b(true); b(true); s("sway"); b(true); i(1); f(1); v3(1, 2, 3); b(false); b(false);
		// 5 paths
		i(1); s("path1"); f(2); b(true); i(3); v3(0, 0, 0); v3(1, 0, 0); v3(1, 1, 0);
		// 6 armatures
		i(1); s("rig"); v3(0, 0, 0); v3(0, 0, 1.5707964f); i(1); s("bone1"); b(false); v3(0, 1, 0); q(0, 0, 0, 1);
		// 7 meshes: the room with vertex uvs, the box with face uvs
		int meshes = bigMeshVertices > 0 ? 3 : 2;
		i(meshes);
		s("roomMesh"); i(4); b(true);
		vertex(0, 0, 0, 0, 0); vertex(10, 0, 0, 1, 0); vertex(10, 10, 0, 1, 1); vertex(0, 10, 0, 0, 1);
		i(2); i(0); i(1); i(2); i(0); i(2); i(3); b(false); i(1);
		i(1); s("floor"); i(2); i(0); i(1);
		b(true); s("poly"); i(2); v3(0, 0, 0); v3(10, 10, 0);
		s("boxMesh"); i(3); b(false);
		v3(0, 0, 0); v3(0, 0, 1); v3(1, 0, 0); v3(0, 0, 1); v3(0, 1, 0); v3(0, 0, 1);
		int faces = 1 + extraBoxFaces;
		i(faces);
		for (int k = 0; k < faces; k++) {
			i(0); i(1); i(2);
		}
		b(true);
		for (int k = 0; k < faces; k++) {
			v2(0, 0); v2(1, 0); v2(0, 1);
		}
		i(1); i(0); b(false); s("box"); i(2); v3(-0.5f, -0.5f, -0.5f); v3(0.5f, 0.5f, 0.5f);
		if (bigMeshVertices > 0) {
			s("bigMesh"); i(bigMeshVertices); b(false);
			for (int k = 0; k < bigMeshVertices; k++) {
				v3(k, 0, 0); v3(0, 0, 1);
			}
			i(1); i(0); i(1); i(2); b(false); i(0); i(0); b(false); s("hull"); i(0);
		}
		i(0);
		// 8 objects: name, parent, location, rotation, scope, empty flag, then scale, mesh,
		// materials, ipo, collision, layer mask, properties
		i(6);
		s("room"); b(false); v3(0, 0, 0); v3(0, 0, 0); s("all"); b(false);
		v3(1, 1, 1); s("roomMesh"); i(1); s("stoneMat"); b(false); s("statical"); i(1); map("kind", "floor");
		s("box1"); b(false); v3(1, 1, 0); v3(0, 0, 0); s(boxScope); b(false);
		v3(1, 1, 1); s("boxMesh"); i(1); s("woodMat"); b(false); s("rigid"); i(1); map("k", "v");
		s("lid"); b(true); s("box1"); v3(0, 0, 1); v3(0, 0, 0); s("subzone"); b(false);
		v3(1, 1, 1); s("boxMesh"); i(1); s("woodMat"); b(false); s("dynamic"); i(1); map();
		s("box2"); b(false); v3(6, 1, 0); v3(0, 0, 1.5707964f); s("zone"); b(false);
		v3(2, 2, 2); s("boxMesh"); i(2); s("woodMat"); s("stoneMat"); b(false); s("sensor"); i(1); map();
		s("marker"); b(false); v3(2, 2, 0); v3(0, 0, 0); s("subzone"); b(true); b(true); s("camMove");
		s("tag"); b(true); s("marker"); v3(0, 0, 1); v3(0, 0, 0); s("subzone"); b(false);
		v3(1, 1, 1); s("boxMesh"); i(1); s("woodMat"); b(false); s("noncollider"); i(1); map();
		// 9 lamps
		i(1); s("lamp"); s("spot"); v3(1, 0.9f, 0.8f); v3(5, 3, 1); v3(0, 0, 0.5f);
		f(2); f(0.7853982f); f(0.1f); s("linear"); f(30); f(0.1f); f(50); s("subzone"); map();
		// 10 cameras, both with the camera's animation
		i(2); s(cameraName); s("persp"); v3(0, 0, 10); v3(1.5707964f, 0, 0); f(45); f(0.1f); f(100); b(true); s("camMove"); map();
		s("cam2"); s("persp"); v3(0, 0, 10); v3(1.5707964f, 0, 0); f(45); f(0.1f); f(100); b(true); s("camMove"); map();
		// 11 groups
		i(1); s("boxes"); i(2); s("box1"); s("box2");
		// 12 emitters
		i(1); s("sparks"); b(true); s("box1"); v3(1, 1, 1); v3(0, 0, 0); f(1.5f); s("sparks.p"); b(true); s("subzone"); map();
		// 13 scenes: a 2x1x1 grid over x 0..8
		i(designScene ? 2 : 1);
		if (designScene) {
			s("design"); s(cameraName); i(1); i(250); b(true); s("world");
			i(1); s("room"); i(0); i(1); s(cameraName); i(0); i(0); i(0); i(0); i(0);
		}
		s("level1"); s(cameraName); i(1); i(250); b(true); s("world");
		i(6); s("room"); s("box1"); s("lid"); s("box2"); s("marker"); s("tag");
		i(1); s("lamp"); i(2); s(cameraName); s("cam2"); i(1); s("boxes");
		i(1); s("zoneA"); i(2); i(1); i(1);
		v3(0, 0, -1); v3(8, 0, -1); v3(0, 4, -1); v3(8, 4, -1); v3(0, 0, 3); v3(8, 0, 3); v3(0, 4, 3); v3(8, 4, 3);
		i(1); s("sparks"); i(1); s("path1");
		i(1); s("intro"); s("SCENE"); i(1); s("level1"); b(false); i(1); i(100); i(1); i(0); i(0);
		save(file);
	}

	/** Writes what the bytes hold to the file */
	protected final void save(String file) throws IOException {
		out.flush();
		FileOutputStream stream = new FileOutputStream(file);
		bytes.writeTo(stream);
		stream.close();
	}

	protected void vertex(float x, float y, float z, float u, float v) throws IOException {
		v3(x, y, z); v3(0, 0, 1); v2(u, v);
	}

	protected void map(String... keysAndValues) throws IOException {
		i(keysAndValues.length / 2);
		for (String text : keysAndValues) {
			s(text);
		}
	}

	protected void i(int value) throws IOException {
		out.writeInt(value);
	}

	protected void f(float value) throws IOException {
		out.writeFloat(value);
	}

	protected void b(boolean value) throws IOException {
		out.writeInt(value ? 1 : 0);
	}

	protected void s(String text) throws IOException {
		byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
		out.writeShort(utf8.length);
		out.write(utf8);
	}

	protected void v2(float x, float y) throws IOException {
		f(x); f(y);
	}

	protected void v3(float x, float y, float z) throws IOException {
		f(x); f(y); f(z);
	}

	private void q(float x, float y, float z, float w) throws IOException {
		f(x); f(y); f(z); f(w);
	}
}
