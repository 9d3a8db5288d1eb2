package com.velleria.java.tool.bgotool.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.java.model.validation.ValidationException;
import com.velleria.java.tool.bgotool.BgoInput;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BGOToolTest {
	@TempDir
	Path dir;

	@Test
	void convertsALevelIntoTablesMeshesAndATextureListTheEngineReadsBack() throws Exception {
		new BgoInput(dir + "/tex").write(dir + "/level.bgo");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			BGOTool.main(new String[] { dir + "/level.bgo", dir + "/out/data/bgo", "", dir + "/out/assets.properties" });
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("bgo version 1.2.3"), printed.toString());
		assertTrue(printed.toString().trim().endsWith("success!"), printed.toString());

		EngineLayout engine = new EngineLayout(dir.resolve("out/data/bgo"));
		assertArrayEquals(new short[] { 1, 2, 3 }, engine.header);
		assertEquals(Arrays.asList("0 level1 camera=0 frames=1.0..250.0 fog=0 cameras=[0]"
			// the whole scene, the always-active room, then zoneA: box2 (zone) in its fallback cell,
			// the left cell with box1, marker, tag and the emitter, the right one with the lamp
			+ " grid0{[0.0, 0.0, -1.0][10.0, 10.0, 1.0] fallback=- 1x1x1 [[1, 2, 4, 5, 6][0][0] 5/5]}"
			+ " grid1{[0.0, 0.0, 0.0][10.0, 10.0, 0.0] fallback=- 1x1x1 [[1][][] 1/1]}"
			+ " grid2{[0.0, 0.0, -1.0][8.0, 4.0, 3.0] fallback=[[4][][] 1/1] 2x1x1 [[2, 5, 6][][0] 3/3] [[][0][] 0/0]}"
			+ " paths=[0] step{0 1 intro state=4 stage=0 camera=0 [1.0, 100.0, 1.0, 0.0, 0.0]}"), engine.table(1));
		assertEquals(Arrays.asList("0 world gravity=9.81 ambient=[0.1, 0.2, 0.3] clear=[0.5, 0.6, 0.7] fog=10.0,100.0"), engine.table(2));
		assertEquals(Arrays.asList("0 lamp pos=[5.0, 3.0, 1.0] dir=[0.0, 0.0, 28.64789] color=[1.0, 0.9, 0.8] type=2 [2.0, 45.0, 0.1]"
			+ " attenuation=1 [30.0, 0.1, 50.0]"), engine.table(3));
		assertEquals(Arrays.asList("root children=[1, 2, 4, 5]",
			"1 room parent=0 children=[] mesh=0 ipo=-1 pos=[0.0, 0.0, 0.0] rot=[0.0, 0.0, 0.0] scale=[1.0, 1.0, 1.0] materials=[0] physics=1",
			"2 box1 parent=0 children=[3] mesh=1 ipo=-1 pos=[1.0, 1.0, 0.0] rot=[0.0, 0.0, 0.0] scale=[1.0, 1.0, 1.0] materials=[1] physics=3",
			"3 lid parent=2 children=[] mesh=1 ipo=-1 pos=[0.0, 0.0, 1.0] rot=[0.0, 0.0, 0.0] scale=[1.0, 1.0, 1.0] materials=[1] physics=5",
			"4 box2 parent=0 children=[] mesh=1 ipo=-1 pos=[6.0, 1.0, 0.0] rot=[0.0, 0.0, 90.0] scale=[2.0, 2.0, 2.0] materials=[1, 0] physics=2",
			"5 marker parent=0 children=[6] mesh=-1 ipo=-1 pos=[2.0, 2.0, 0.0] rot=[0.0, 0.0, 0.0]",
			"6 tag parent=5 children=[] mesh=1 ipo=-1 pos=[0.0, 0.0, 1.0] rot=[0.0, 0.0, 0.0] scale=[1.0, 1.0, 1.0] materials=[1] physics=0"),
			engine.table(5));
		assertEquals(Arrays.asList("0 stoneMat textures=[1] blends=[0] mix=[1.0] alpha=[false] offset=- scale=-"
			+ " diffuse=[0.8, 0.7, 0.6, 1.0] specular=[0.2, 0.3, 0.4] [0.5, 0.25, 0.75, 0.0, 1.0]",
			"1 woodMat textures=[0, 1] blends=[2, 1] mix=[0.5, 0.25] alpha=[true, false] offset=[0.5, 0.0, 0.0] offset=-"
				+ " scale=[2.0, 2.0, 1.0] scale=- diffuse=[1.0, 0.5, 0.25, 0.5] specular=[0.1, 0.1, 0.1] [0.5, 0.1, 0.2, 0.0, 1.0]"),
			engine.table(6));
		assertEquals(Arrays.asList("0 wood data/bgo/wood.png", "1 stone data/bgo/stone.png", "2 wood2 data/bgo/wood.png"), engine.table(7));
		// keys are (short frame, float value); the compact ipo has no curves
		assertEquals(Arrays.asList("0 camMove loop=false channel0{1:0.0 20:5.0} channel2{40:12.0}", "1 sway loop=false"), engine.table(8));
		assertEquals(Arrays.asList("0 path1 length=2.0 loop=true [0.0, 0.0, 0.0][1.0, 0.0, 0.0][1.0, 1.0, 0.0]"), engine.table(9));
		assertEquals(Arrays.asList("0 sparks parent=2 pos=[1.0, 1.0, 1.0] dir=[0.0, 0.0, 0.0] scale=1.5 sparks.p autoFree=true"),
			engine.table(11));
		assertEquals(Arrays.asList("0 cam type=0 pos=[0.0, 0.0, 10.0] rot=[90.0, 0.0, 0.0] [45.0, 0.1, 100.0] ipo=0"), engine.table(12));
		assertEquals(2, engine.meshCount);
		assertEquals("0 roomMesh dynamic=true shape=4 bounds=[0.0, 0.0, 0.0][10.0, 10.0, 0.0] layout=1 vertices=[0.0, 0.0, 0.0, 0.0,"
			+ " 0.0, 1.0, 0.0, 0.0, 10.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 10.0, 10.0, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 0.0, 10.0, 0.0, 0.0,"
			+ " 0.0, 1.0, 0.0, 1.0] triangles=[0, 1, 2, 0, 2, 3]", engine.mesh(0));
		// face uvs: one vertex per corner and no index list
		assertEquals("1 boxMesh dynamic=false shape=0 bounds=[-0.5, -0.5, -0.5][0.5, 0.5, 0.5] layout=1 vertices=[0.0, 0.0, 0.0, 0.0,"
			+ " 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0] triangles=[]", engine.mesh(1));

		// each texture file once, as its .png
		String tex = dir.toRealPath() + "/tex/";
		assertTrue(Files.readAllLines(dir.resolve("out/assets.properties"))
			.contains("include.textures=" + tex + "wood.png " + tex + "stone.png "));
	}

	@Test
	void badInputStopsWithTheCodesOwnMessageBeforeAnythingIsWritten() throws Exception {
		BgoInput input = new BgoInput(dir + "/tex");
		input.boxScope = "nowhere";
		input.write(dir + "/level.bgo");
		IllegalArgumentException badName = assertThrows(IllegalArgumentException.class,
			() -> BGOTool.convert(dir + "/level.bgo", dir + "/out", "", dir + "/assets.properties"));
		assertEquals("No enum constant com.velleria.java.blend.model.Scope.nowhere", badName.getMessage());

		input = new BgoInput(dir + "/tex");
		// 10923 face-uv triangles need 32769 vertices; a plain mesh may have 32766
		input.extraBoxFaces = 10922;
		input.bigMeshVertices = 32767;
		input.write(dir + "/level.bgo");
		ValidationException tooBig = assertThrows(ValidationException.class,
			() -> BGOTool.convert(dir + "/level.bgo", dir + "/out", "", dir + "/assets.properties"));
		assertEquals("Errors: boxMesh with face UVs adapted: more than 32767 vertices, use vertex UV instead, more than 32767 vertices, ",
			tooBig.getMessage());
		assertFalse(Files.exists(dir.resolve("out/tables/models")));
		assertFalse(Files.exists(dir.resolve("assets.properties")));
	}
}
