/*
 * Top-level director that owns one scene menu and one scene preview and switches between them.
 * create registers it for input, sets itself as the menu's listener, fills the menu with scene
 * names from Assets and shows the menu. Choosing a scene loads it into the preview, ESC flips
 * between the two screens, and the two check boxes set static rendering options on ScenePreview.
 */
package com.velleria.flicko.preview;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.velleria.lib.app.Director;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.input.InputManager;

public final class PreviewGame extends Director implements PreviewListener {

    private ScenePreview scenePreview;
    private SceneMenu sceneMenu;

    public PreviewGame() {
        scenePreview = new ScenePreview();
        sceneMenu = new SceneMenu();
    }

    @Override public void create() {
        super.create();
        InputManager.addProcessor(this);
        sceneMenu.setListener(this);
        sceneMenu.setSceneNames(Assets.listBgoNames());
        switchScreen(sceneMenu);
    }

    @Override public boolean keyUp(int keyCode) {
        // ESC toggles between the scene menu and the preview
        if (Keys.ESCAPE == keyCode) {
            if (isCurrent(sceneMenu)) {
                setScreen(scenePreview);
            } else {
                setScreen(sceneMenu);
            }
        }
        // Returns true for every key released, not only ESC.
        return true;
    }

    @Override public void onSceneSelected(CharSequence sceneName) {
        // Hiding the menu first takes its stage out of input processing.
        sceneMenu.hide();
        // The name is set before dispose and switchScreen because ScenePreview.create reads it to
        // decide which scene to load.
        scenePreview.setSceneName(sceneName.toString());
        scenePreview.dispose();
        switchScreen(scenePreview);
    }

    @Override public void onDrawWireToggled(CheckBox button) {
        ScenePreview.setWireEnabled(button.isChecked());
    }

    @Override public void onLowEndToggled(CheckBox button) {
        ScenePreview.setLowEndEnabled(button.isChecked());
    }
}
