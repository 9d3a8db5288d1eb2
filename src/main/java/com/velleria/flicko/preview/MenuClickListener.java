/*
 * Routes clicks from the scene menu's widgets to the menu's PreviewListener. Check boxes are told
 * apart by their label text and scene buttons by an actor-name prefix.
 */
package com.velleria.flicko.preview;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

final class MenuClickListener implements ClickListener {

    private SceneMenu menu;

    MenuClickListener(SceneMenu menu) {
        this.menu = menu;
    }

    @Override public void click(Actor actor, float x, float y) {
        if (actor instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) actor;
            // These strings must match the labels SceneMenu gives its check boxes exactly, or the
            // toggle is silently dropped.
            if (checkBox.getText().equals("draw wire")) {
                menu.listener.onDrawWireToggled(checkBox);
            } else if (checkBox.getText().equals("low-end device display")) {
                menu.listener.onLowEndToggled(checkBox);
            }
        } else if (actor instanceof TextButton) {
            // The callback gets the button text, which is the bare scene name, not the prefixed
            // actor name.
            if (actor.name.startsWith("scene")) {
                menu.listener.onSceneSelected(((TextButton) actor).getText());
            }
        }
    }
}
