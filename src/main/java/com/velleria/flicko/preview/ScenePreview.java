package com.velleria.flicko.preview;

import com.badlogic.gdx.graphics.GL10;
import com.velleria.flicko.storage.SceneStorage;
import com.velleria.lib.app.SceneScreen;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;

/**
 * Screen that shows one stored scene. It loads nothing until a scene name has been set.
 */
public final class ScenePreview extends SceneScreen {

    private String sceneName;

    @Override public void create() {
        super.create();
        // With no name set, nothing is loaded and no camera is looked up.
        if (sceneName != null) {
            setScene(SceneStorage.loadAsset(sceneName));
            camera = Registry.findParticle("Camera");
            camera.setScene(scene);
        }
    }

    @Override public void update(float dt) {
        if (scene != null) scene.update();
    }

    @Override public void draw(float dt) {
        if (scene != null) {
            // Lighting and texturing are only ever switched on here, never off.
            if (lighting) {
                gl.glEnable(GL10.GL_LIGHTING);
                gl.glEnable(GL10.GL_TEXTURE_2D);
            }
            scene.render();
            GraphicsContext.renderLevel(camera);
        }
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * This does nothing when the graphics context has no debug overlay.
     */
    public static void setWireEnabled(boolean enabled) {
        if (GraphicsContext.getDebugOverlay() != null) {
            GraphicsContext.getDebugOverlay().setEnabled(enabled);
        }
    }

    /**
     * The context is disposed and set up again so the changed low-end setting takes effect.
     */
    public static void setLowEndEnabled(boolean enabled) {
        GraphicsContext.setForceLowEndCaps(enabled);
        GraphicsContext.dispose();
        GraphicsContext.init();
    }
}
