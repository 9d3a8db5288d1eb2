/*
 * Reads one hand-built scene object record twice, each time with a fresh SceneObjectReader, and
 * checks the parent handling. The record names a parent that matches nothing, and the test expects
 * that object to hang from the root that comes first in the result. Each read must also get a root
 * of its own with exactly one child.
 */
package com.velleria.java.tool.bgotool.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velleria.java.blend.model.SceneObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SceneObjectReaderTest {
	@Test
	void eachReadHasItsOwnRootAndAnUnknownParentHangsFromIt() throws Exception {
		// one empty object "a" whose parent "ghost" names nothing
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Object count first; each string is written as a short length followed by its bytes, so
		// the 5 before "ghost" and the 7 before "subzone" match their character counts.
		out.writeInt(1);
		out.writeShort(1); out.writeBytes("a");
		out.writeInt(1); out.writeShort(5); out.writeBytes("ghost");
		for (int k = 0; k < 6; k++) out.writeFloat(0);
		out.writeShort(7); out.writeBytes("subzone");
		out.writeInt(1); out.writeInt(0);
		// If a root were shared between readers, the second pass would find two children on it and
		// fail the size check.
		for (int read = 0; read < 2; read++) {
			List objects = new SceneObjectReader(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList())
				.readItems(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			SceneObject root = (SceneObject) objects.get(0);
			assertSame(root, ((SceneObject) objects.get(1)).getParent());
			assertEquals(1, root.getChildren().size());
		}
	}
}
