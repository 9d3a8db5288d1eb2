/*
 * Scene screen that loads a named scene through Assets when created, points the camera named
 * "Camera" at it, and each frame updates, post-updates and renders it. Until a name is set, create
 * loads nothing and both update steps do nothing, since stage stays null. Two static switches
 * affect rendering for every preview: the debug overlay and forced low-end capabilities.
 */
package com.velleria.flicko.preview;

import com.badlogic.gdx.graphics.GL10;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;

public final class ScenePreview extends SceneApp {

    private String sceneName;

    /**
     * The preview runs on a clock of its own, started when a scene is opened, so the scene's
     * animations play from their first key.
     */
    public ScenePreview() {
        super(null, true, false);
    }

    @Override public void create() {
        super.create();
        if (sceneName != null) {
            // The anonymous NodeFactory overrides nothing, so loading uses the factory's own
            // default behaviour.
            setStage(Assets.loadBgo(sceneName, new NodeFactory() {}));
            // If no camera named "Camera" is found and null comes back, the next line throws.
            camera = Registry.findCamera("Camera");
            camera.setTarget(stage);
        }
    }

    @Override public void update(float dt) {
        if (stage != null) stage.update();
    }

    @Override public void postUpdate(float dt) {
        if (stage != null) {
            stage.postUpdate();
            // Lighting and 2D texturing are switched on only while Entity.lightingEnabled holds,
            // and nothing here switches them off.
            if (Entity.lightingEnabled) {
                gl.glEnable(GL10.GL_LIGHTING);
                gl.glEnable(GL10.GL_TEXTURE_2D);
            }
            stage.render();
            GraphicsContext.renderLevel(camera);
        }
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public static void setWireEnabled(boolean enabled) {
        // When no debug overlay exists, the toggle does nothing.
        if (GraphicsContext.getDebugOverlay() != null) {
            GraphicsContext.getDebugOverlay().setEnabled(enabled);
        }
    }

    public static void setLowEndEnabled(boolean enabled) {
        GraphicsContext.setForceLowEndCaps(enabled);
        // The graphics context is disposed and initialised again, so it is rebuilt under the new
        // low-end flag.
        GraphicsContext.dispose();
        GraphicsContext.init();
    }
}
