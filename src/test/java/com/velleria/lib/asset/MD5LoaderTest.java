package com.velleria.lib.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Renderer;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Md5Actor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

class MD5LoaderTest {

	/**
	 * A root joint at the origin and a child one unit along x, one mesh whose three vertices are
	 * bound wholly to the child, and two frames in which the child sits at x = 1, then x = 3.
	 */
	private static DataInputStream stream(int version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// model: version, name, unused int, one joints block, one mesh
		out.writeInt(version);
		out.writeUTF("model");
		out.writeInt(0);
		out.writeInt(1);
		out.writeInt(2);
		writeJoint(out, "root", -1, 0);
		writeJoint(out, "tip", 0, 1);
		out.writeInt(1);
		out.writeInt(3);
		for (int i = 0; i < 3; i++) {
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeInt(0);
			out.writeInt(1);
		}
		out.writeInt(1);
		for (int i = 0; i < 3; i++)
			out.writeShort(i);
		out.writeInt(1);
		out.writeInt(1);
		for (float f : new float[] {1, 0, 0, 0})
			out.writeFloat(f);
		// animation: version, name, 2 frames, 2 joints, 10 frames a second, 12 values a frame
		out.writeInt(10);
		out.writeUTF("anim");
		out.writeInt(2);
		out.writeInt(2);
		out.writeInt(10);
		out.writeInt(12);
		for (int j = 0; j < 2; j++) {
			out.writeUTF(j == 0 ? "root" : "tip");
			out.writeInt(j - 1);
			out.writeInt(0x3f);
			out.writeInt(j * 6);
		}
		for (int i = 0; i < 2 * 6 + 2 * 6; i++)
			out.writeFloat(0);
		for (float x : new float[] {1, 3})
			for (int i = 0; i < 12; i++)
				out.writeFloat(i == 6 ? x : 0);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static void writeJoint(DataOutputStream out, String name, int parent, float x) throws IOException {
		out.writeUTF(name);
		for (float f : new float[] {parent, x, 0, 0, 0, 0, 0, -1})
			out.writeFloat(f);
	}

	@Test
	void childJointVertexLiesHalfwayAfterHalfAFrame() throws Exception {
		// the renderer's mesh lives in native memory, but needs no GL context
		GdxNativesLoader.load();
		Md5Actor actor = MD5Loader.load((short)1, stream(10), false);
		// Md5Actor steps its animation only when it draws; step it without GL.
		Method updateSkeleton = Md5Actor.class.getDeclaredMethod("updateSkeleton");
		updateSkeleton.setAccessible(true);
		Field renderer = Md5Actor.class.getDeclaredField("renderer2");
		renderer.setAccessible(true);
		Entity.deltaTime = 0.05f;
		updateSkeleton.invoke(actor);
		float[] vertices = ((MD5Renderer)renderer.get(actor)).getVertices(0);
		assertEquals(2, vertices[0], 1e-5f);
		assertEquals(0, vertices[1], 1e-5f);
		assertEquals(0, vertices[2], 1e-5f);
	}
}
