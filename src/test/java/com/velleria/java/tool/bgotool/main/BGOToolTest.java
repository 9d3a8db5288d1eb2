/*
 * Converts a level that BgoInput generates and checks the result from both ends. One test runs
 * BGOTool over the level, checks its console output and the properties file, and loads the tables
 * through Assets.loadBgo in a GL window. It then reads one table again through BgoReader, with
 * Gdx.app swapped for proxies that hand out short reads. The other test feeds in a bad scope name
 * and then oversized meshes. It expects each to fail with the code's own message, with no output
 * file left behind and no file held open.
 */
package com.velleria.java.tool.bgotool.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.velleria.java.model.validation.ValidationException;
import com.velleria.java.tool.bgotool.BgoInput;
import com.velleria.java.tool.bgotool.ClasspathLevel;

import com.velleria.lib.app.GlWindow;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.IpoCurve;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.PathTrack;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Stage;
import com.velleria.lib.core.TextureRef;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.map.io.BgoReader;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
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
		// Texture files are looked up under dir/tex; that folder shows up again, through its real
		// path, in the include.textures line.
		new BgoInput(dir + "/tex").write(dir + "/level.bgo");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The tool reports on standard output, so that is captured here and restored in finally
		// even when main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			// Arguments: the level file, the folder the tables go to, an empty third argument, and
			// the properties file to write.
			BGOTool.main(new String[] { dir + "/level.bgo", dir + "/out/data/bgo", "", dir + "/out/assets.properties" });
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("bgo version 1.2.3"), printed.toString());
		assertTrue(printed.toString().trim().endsWith("success!"), printed.toString());

		// lamp colours come scaled by their energy (2), material diffuse by its intensity, and the
		// cameras and the marker, which share one animation, stand where it starts
		assertEquals("[level1]\n"
			+ "stage level1 camera=cam fog=world\n"
			+ "body room (0.0,0.0,0.0) type=1\n"
			+ "body box1 (1.0,1.0,0.0) type=3\n"
			+ "body lid (0.0,0.0,1.0) type=5\n"
			+ "body box2 (6.0,1.0,0.0) type=2\n"
			+ "body marker (0.0,2.0,12.0) type=-1\n"
			+ "body tag (0.0,0.0,1.0) type=0\n"
			+ "light lamp (5.0,3.0,1.0) rgb=2.0,1.8,1.6 type=2\n"
			+ "camera cam (0.0,0.0,12.0) fov=45.0\n"
			+ "camera cam2 (0.0,0.0,12.0) fov=45.0\n"
			+ "path path1 length=2.0 [0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 1.0, 0.0]\n"
			+ "emitter sparks\n"
			+ "material stoneMat 332c26ff textures=[1]\n"
			+ "material woodMat 190c067f textures=[0, 1]\n"
			+ "texture wood data/bgo/wood.png\n"
			+ "texture stone data/bgo/stone.png\n"
			+ "ipo camMove last key=40", loadedThroughTheEngine(dir.resolve("out/data/bgo")));

		// each texture file once, as its .png
		String tex = dir.toRealPath() + "/tex/";
		// toRealPath is needed because the properties name the files by their resolved path; every
		// entry, the last included, ends with a space.
		assertTrue(Files.readAllLines(dir.resolve("out/assets.properties"))
			.contains("include.textures=" + tex + "wood.png " + tex + "stone.png "));

		// the tables are read whole from a stream that hands out a few bytes at a time
		Object files = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { com.badlogic.gdx.Files.class },
			(proxy, method, args) -> new FileHandle((String) args[0]) {
				// Every method called on the Files proxy returns such a handle built from its
				// first argument, so that argument has to be a path string.
				@Override
				public InputStream read() {
					return new FilterInputStream(super.read()) {
						@Override
						public int read(byte[] bytes, int offset, int length) throws IOException {
							// At most 16 bytes per call, so a table longer than that only arrives
							// whole if the reader keeps reading until it has all it asked for.
							return super.read(bytes, offset, Math.min(length, 16));
						}

						@Override
						public int available() {
							// With zero always reported, a reader cannot size or end its reads by
							// available().
							return 0;
						}
					};
				}
			});
		Application app = Gdx.app;
		// Every method of this Application, getFiles included, answers with the Files proxy; the
		// real Gdx.app is put back in finally so later code sees it again.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class },
			(proxy, method, args) -> files);
		try {
			BgoReader reader = new BgoReader(dir + "/out/data/bgo/tables/bgo", dir + "/out/data/bgo/tables/models");
			// After the seek and one short, the UTF string stored there must be the second
			// camera's name.
			reader.seekTable12Entry((short) 1);
			reader.getStream().readShort();
			assertEquals("cam2", reader.getStream().readUTF());
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void badInputStopsWithTheCodesOwnMessageBeforeAnythingIsWritten() throws Exception {
		BgoInput input = new BgoInput(dir + "/tex");
		// An unknown scope name reaches Enum.valueOf, and its message comes out unchanged;
		// BGOTool.convert is called directly so the exception reaches the test.
		input.boxScope = "nowhere";
		input.write(dir + "/level.bgo");
		IllegalArgumentException badName = assertThrows(IllegalArgumentException.class,
			() -> BGOTool.convert(dir + "/level.bgo", dir + "/out", "", dir + "/assets.properties"));
		assertEquals("No enum constant com.velleria.java.blend.model.Scope.nowhere", badName.getMessage());

		input = new BgoInput(dir + "/tex");
		// 10923 face-uv triangles need 32769 vertices; a plain mesh may have 32766
		input.extraBoxFaces = 10922;
		// Both meshes break a limit, and one ValidationException lists both errors instead of
		// stopping at the first.
		input.bigMeshVertices = 32767;
		input.write(dir + "/level.bgo");
		ValidationException tooBig = assertThrows(ValidationException.class,
			() -> BGOTool.convert(dir + "/level.bgo", dir + "/out", "", dir + "/assets.properties"));
		assertEquals("Errors: boxMesh with face UVs adapted: more than 32767 vertices, use vertex UV instead, more than 32767 vertices, ",
			tooBig.getMessage());
		// Because validation fails first, neither the models table nor the properties file exists
		// afterwards.
		assertFalse(Files.exists(dir.resolve("out/tables/models")));
		assertFalse(Files.exists(dir.resolve("assets.properties")));
		assertFalse(BgoInput.holdsOpen(dir), "a file of the conversion is still open");
	}

	/**
	 * Loads the level through Assets.loadBgo in a window, with the converted tables on the test
	 * classpath where the engine's internal files are found, and describes what it holds.
	 */
	private static String loadedThroughTheEngine(Path bgo) throws Exception {
		// Copies the tables onto the classpath; remove in finally takes them away again even when
		// loading or describing fails.
		ClasspathLevel level = new ClasspathLevel(bgo);
		try {
			// GlWindow returns what the callable returns, or rethrows its failure after the window
			// closes.
			return GlWindow.run(() -> {
				// as Game.create does before its screens load levels
				GraphicsContext.init();
				// The list of level names starts the text, which is why the expected description
				// begins with [level1].
				StringBuilder text = new StringBuilder(Arrays.toString(Assets.listBgoNames()));
				Stage stage = Assets.loadBgo("level1", new NodeFactory() {});
				text.append("\nstage ").append(stage.name).append(" camera=").append(Registry.cameras[stage.cameraIndex].name)
					.append(" fog=").append(Registry.fogs[stage.fogIndex].name);
				// Registry arrays can hold empty slots; only filled ones are described, in array
				// order, and that order fixes the order of the lines compared above.
				for (Body body : Registry.bodies)
					if (body != null) text.append("\nbody ").append(body.name).append(' ').append(body.position).append(" type=").append(body.type);
				for (Light light : Registry.lights)
					if (light != null) text.append("\nlight ").append(light.name).append(' ').append(light.position).append(" rgb=").append(light.color.r).append(',').append(light.color.g)
						.append(',').append(light.color.b).append(" type=").append(light.lightType);
				for (CameraNode camera : Registry.cameras)
					if (camera != null) text.append("\ncamera ").append(camera.name).append(' ').append(camera.position).append(" fov=").append(camera.camera.fieldOfView);
				for (PathTrack path : Registry.paths)
					if (path != null) text.append("\npath ").append(path.name).append(" length=").append(path.length).append(' ').append(Arrays.toString(path.points));
				for (EmitterNode emitter : Registry.emitters)
					if (emitter != null) text.append("\nemitter ").append(emitter.name);
				for (Material material : Registry.materials)
					if (material != null) text.append("\nmaterial ").append(material.name).append(' ').append(material.diffuse).append(" textures=").append(Arrays.toString(material.textureIds));
				for (TextureRef texture : Registry.textures)
					if (texture != null) text.append("\ntexture ").append(texture.name).append(' ').append(texture.path);
				for (IpoCurve ipo : Registry.ipos)
					if (ipo != null) text.append("\nipo ").append(ipo.name).append(" last key=").append(ipo.maxTime);
				return text.toString();
			});
		} finally {
			level.remove();
		}
	}
}
