/*
 * A text field for short alphanumeric input that reports edits to one InputFieldListener. It is
 * its own character filter and key listener, and also a TextInputListener. Pressing Enter, input
 * and canceled each set or clear the cancelled flag and then call onEdited. The listener reads
 * hasValue to tell a value from a cancel. ScreenLoader can link its Subject to a target screen.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.velleria.lib.assets.Assets;

public class InputField extends TextField implements TextInputListener, TextFieldFilter, TextFieldListener, Actionable {

  private InputFieldListener listener;
  private boolean cancelled;
  private Subject subject;

  public InputField(String name, Skin skin) {
    super("", "", skin.getStyle(TextFieldStyle.class), name);
    setTextFieldFilter(this);
    setTextFieldListener(this);
  }

  /**
   * Needs the field to be on a stage; puts the cursor after the last character.
   */
  public final void focus() {
    stage.setKeyboardFocus(this);
    setCursorPosition(getText().length());
    Assets.setVibration(true);
  }

  /**
   * Static and only calls Assets.setVibration(false); keyboard focus is left as it is.
   */
  public static void unfocus() {
    Assets.setVibration(false);
  }

  /**
   * False after a cancel even if earlier text remains.
   */
  public final boolean hasValue() {
    String text = getText();
    return !cancelled && (text != null) && (text.length() > 0);
  }

  @Override
  public void input(String text) {
    cancelled = false;
    setText(text);
    if (listener != null) {
      listener.onEdited(this);
    }
  }

  @Override
  public void canceled() {
    cancelled = true;
    if (listener != null) {
      listener.onEdited(this);
    }
  }

  public final boolean matches(String candidate) {
    return name.equals(candidate);
  }

  public final void setListener(InputFieldListener listener) {
    this.listener = listener;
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
  public void keyTyped(TextField textField, char key) {
    if (key == '\n') {
      cancelled = false;
      if (listener != null) {
        listener.onEdited(this);
      }
    }
  }

  @Override
  public boolean acceptChar(TextField textField, char c) {
    // Backspace and newline always pass; letters, digits and spaces pass only while the text is
    // shorter than 20, so at 20 characters 'a' is refused but backspace still works.
    return c == '\b' || c == '\n' || (textField.getText().length() < 20 && (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)));
  }
}
