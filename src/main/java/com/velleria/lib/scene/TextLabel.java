/*
 * A Label styled from the skin whose text is single-line by default; setWrappedText is the only
 * path that turns wrapping on. Preferred width is the measured text width.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

public class TextLabel extends Label implements Disposable {

  public TextLabel(String name, Skin skin) {
    super("", skin.getStyle(LabelStyle.class), name);
  }

  public TextLabel(String name, CharSequence text, Skin skin) {
    this(name, skin);
    setText(text);
  }

  @Override
  public void setText(CharSequence text) {
    setWrap(false);
    super.setText(text);
  }

  public final void setWrappedText(CharSequence text, float width) {
    // The width is set before the text so that wrapping uses it.
    super.width = width;
    setWrap(true);
    super.setText(text);
  }

  @Override
  public float getPrefWidth() {
    return getTextBounds().width;
  }

  @Override
  public void dispose() {
    System.out.println("Label.dispose() TODO");
  }
}
