/*
 * A TextButton that can also carry a Subject link and act as a Checkable matched by name. The
 * constructor's flag only picks the skin's checked or default style. Once a caption exists, it is
 * reapplied in every layout pass, so text set directly with setText is replaced at the next
 * layout.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

/**
 * A text button whose caption is shown in upper case.
 */
public class ToggleButton extends TextButton implements Actionable, Checkable {

  private Subject subject;
  private CharSequence caption;

  public ToggleButton(String name, Skin skin, boolean checked) {
    super("", skin.getStyle(checked ? "checked" : "default", TextButtonStyle.class), name);
  }

  /**
   * The caption must not be null.
   */
  public final void setCaption(CharSequence caption) {
    this.caption = caption;
    setText(this.caption.toString());
  }

  @Override
  public void setText(String text) {
    super.setText(text.toUpperCase());
  }

  @Override
  public void layout() {
    if (caption != null) {
      setCaption(caption);
    }
    super.layout();
  }

  @Override
  public final Subject getSubject() {
    return subject;
  }

  @Override
  public final void setSubject(Subject subject) {
    this.subject = subject;
  }

  @Override
  public final boolean hasSubject() {
    return subject != null;
  }

  @Override
  public final boolean matches(String candidate) {
    return name.equals(candidate);
  }
  
  @Override
  public final String getName() {
    return name; 
  } 
}
