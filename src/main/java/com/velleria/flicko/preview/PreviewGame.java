package com.velleria.flicko.preview;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.velleria.lib.app.GameScreen;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.input.InputManager;

/**
 * Owns both screens and acts as the menu's listener, so menu choices reach the preview.
 */
public final class PreviewGame extends GameScreen implements PreviewListener {

    private ScenePreview scenePreview;
    private SceneMenu sceneMenu;

    public PreviewGame() {
        scenePreview = new ScenePreview();
        sceneMenu = new SceneMenu();
    }

    @Override public void create() {
        super.create();
        // Registered as an input processor so that keyUp below receives key releases.
        InputManager.addProcessor(this);
        sceneMenu.setListener(this);
        // Names must be handed to the menu before start, because the menu's create() loops over
        // them.
        sceneMenu.setSceneNames(Assets.listBgoNames());
        start(sceneMenu);
    }

    @Override public boolean keyUp(int keyCode) {
        // key 131 toggles between the scene menu and the preview
        if (131 == keyCode) {
            if (isShown(sceneMenu)) {
                switchTo(scenePreview);
            } else {
                switchTo(sceneMenu);
            }
        }
        // Every key release is reported as handled, whichever key it was.
        return true;
    }

    @Override public void onSceneSelected(CharSequence sceneName) {
        // The menu stops taking input before the preview takes over the screen.
        sceneMenu.onHide();
        // The name is set before the preview is restarted, since the preview's create() reads it.
        scenePreview.setSceneName(sceneName.toString());
        scenePreview.dispose();
        start(scenePreview);
    }

    @Override public void onDrawWireToggled(CheckBox button) {
        ScenePreview.setWireEnabled(button.isChecked());
    }

    @Override public void onLowEndToggled(CheckBox button) {
        ScenePreview.setLowEndEnabled(button.isChecked());
    }
}
