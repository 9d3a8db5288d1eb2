package com.velleria.flicko.preview;

import static com.velleria.flicko.screen.WindowInput.onRender;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.velleria.java.export.BgoExporter;
import com.velleria.java.tool.bgotool.BgoInput;
import com.velleria.java.tool.bgotool.ClasspathLevel;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Stage;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the preview in a window (under Xvfb). It reads data/ from its working directory and then
 * from the classpath, so the converted data is put on the test classpath for the run.
 */
class FlickoPreviewTest {
	@TempDir
	Path base;

	@Test
	void theMenuOpensEachSceneButDesignThroughItsCameraAndEscGoesBackAndForth() throws Exception {
		Files.createDirectories(base.resolve("tex"));
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", base.resolve("tex/wood.png").toFile());
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", base.resolve("tex/stone.png").toFile());
		Files.createDirectories(base.resolve("data/in"));
		BgoInput input = new BgoInput(base + "/tex");
		input.cameraName = "Camera";
		input.designScene = true;
		input.write(base + "/data/in/data.bgo.bin");
		new BgoExporter(base.toString()).export();

		ClasspathLevel level = new ClasspathLevel(base.resolve("data/out/data/bgo"));
		try {
			Gdx.app = null;
			// the data is unchanged since the export above, so this start does not convert it again
			FlickoPreview.main(new String[] { base.toString() });
			for (int wait = 0; Gdx.app == null && wait < 100; wait++) {
				Thread.sleep(100);
			}
			// level1 is the only button: "design" is left out
			Stage first = onRender(() -> click(168, 158));
			assertEquals("level1", first.name);
			assertEquals("1.2.3", Registry.header.toString());
			CameraNode camera = Registry.findCamera("Camera");
			assertSame(first, camera.getTarget());
			// the camera's animation reaches its last x key, 5, on frame 20 of the scene's clock
			for (int wait = 0; camera.position.x < 4.99f && wait < 300; wait++) {
				Thread.sleep(100);
			}
			assertEquals(5, camera.position.x, 0.01f);
			// ESC leaves the running scene for the menu, whose button opens the scene again
			Stage second = onRender(() -> {
				Gdx.input.getInputProcessor().keyUp(Keys.ESCAPE);
				return click(168, 158);
			});
			assertNotSame(first, second);
			assertEquals("level1", second.name);
			Thread.sleep(500);
			assertTrue(onRender(() -> Gdx.graphics.getFrameId()) > 10);
		} finally {
			if (Gdx.app != null) {
				Gdx.app.exit();
			}
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("LwjglApplication")) {
					thread.join(5000);
				}
			}
			level.remove();
		}
	}

	private static Stage click(int x, int y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
		return Registry.focus;
	}
}
