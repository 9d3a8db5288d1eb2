/*
 * A fixed-size table that stacks toggle buttons and labels one per row, passing each text through
 * Assets.toText and building widgets from the table layout's skin; ScreenLoader fills it from
 * button, cbutton and label lines.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.velleria.lib.assets.Assets;

public final class MenuTable extends ClickableTable {

  public MenuTable(String name, float width, float height, Skin skin) {
    super(name, skin);
    setSize(width, height);
  }

  public final ToggleButton addToggleOn(String name, String text) {
    return addToggle(name, text, true);
  }

  public final ToggleButton addToggleOff(String name, String text) {
    return addToggle(name, text, false);
  }

  /**
   * The checked flag only picks the button's skin style.
   */
  private ToggleButton addToggle(String name, String text, boolean checked) {
    ToggleButton button = new ToggleButton(name, getTableLayout().skin, checked);
    button.setCaption(Assets.toText(text));
    row();
    add(button);
    return button;
  }

  public final TextLabel addLabel(String name, String text) {
    TextLabel label = new TextLabel(name, Assets.toText(text), getTableLayout().skin);
    row();
    add(label);
    return label;
  }
}
