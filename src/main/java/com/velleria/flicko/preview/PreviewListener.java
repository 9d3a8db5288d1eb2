/*
 * Callbacks the scene menu fires. One gives a chosen scene by name, and the others give the check
 * box whose checked state was toggled.
 */
package com.velleria.flicko.preview;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

public interface PreviewListener {

    public void onSceneSelected(CharSequence sceneName);

    public void onDrawWireToggled(CheckBox drawWireButton);

    public void onLowEndToggled(CheckBox forceLowEndButton);
}
