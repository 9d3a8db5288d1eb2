// Stand-in for the old libGDX scene2d ui TextField, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * One line of editable text over a background. A touch gives it the stage's keyboard focus; while
 * focused it shows the cursor and takes typed characters: backspace deletes before the cursor,
 * other printable characters are inserted at it. The filter may refuse a character; the listener
 * hears every character the filter lets through. The hint shows, half transparent, while the text
 * is empty.
 */
public class TextField extends Widget {

	/** Preferred width of the text area, without the background's padding. */
	private static final float TEXT_WIDTH = 150;

	private final TextFieldStyle style;
	private final String hint;
	private String text;
	private int cursor;
	private TextFieldFilter filter;
	private TextFieldListener listener;
	private final GlyphLayout layout = new GlyphLayout();
	private final Color tint = new Color();

	public TextField(String text, String hint, TextFieldStyle style, String name) {
		super(name);
		this.style = style;
		this.hint = hint;
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		cursor = Math.min(cursor, text.length());
	}

	public void setCursorPosition(int cursor) {
		this.cursor = cursor;
	}

	public void setTextFieldFilter(TextFieldFilter filter) {
		this.filter = filter;
	}

	public void setTextFieldListener(TextFieldListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		stage.setKeyboardFocus(this);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		if (filter != null && !filter.acceptChar(this, character)) return true;
		if (character == '\b') {
			if (cursor > 0) text = text.substring(0, cursor - 1) + text.substring(cursor--);
		} else if (character >= ' ') {
			text = text.substring(0, cursor) + character + text.substring(cursor++);
		}
		if (listener != null) listener.keyTyped(this, character);
		return true;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		BitmapFont font = style.font;
		NinePatch background = style.background;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (background != null) background.draw(batch, x, y, width, height);
		float textX = x + (background == null ? 0 : background.getPadLeft());
		tint.set(style.fontColor).mul(color);
		tint.a *= parentAlpha * (text.length() == 0 ? 0.5f : 1);
		layout.setText(font, text.length() == 0 ? hint : text, tint, 0, Align.left, false);
		float textY = y + (height + layout.height) / 2;
		font.draw(batch, layout, textX, textY);
		if (stage != null && stage.getKeyboardFocus() == this && style.cursor != null) {
			layout.setText(font, text.substring(0, cursor));
			batch.setColor(tint);
			style.cursor.draw(batch, textX + layout.width, textY - font.getLineHeight(), style.cursor.getTotalWidth(), font.getLineHeight());
		}
	}

	@Override
	public float getPrefWidth() {
		NinePatch background = style.background;
		return TEXT_WIDTH + (background == null ? 0 : background.getPadLeft() + background.getPadRight());
	}

	@Override
	public float getPrefHeight() {
		NinePatch background = style.background;
		return style.font.getLineHeight() + (background == null ? 0 : background.getPadTop() + background.getPadBottom());
	}

	public interface TextFieldFilter {
		public boolean acceptChar(TextField textField, char key);
	}

	public interface TextFieldListener {
		public void keyTyped(TextField textField, char key);
	}

	public static class TextFieldStyle {
		public NinePatch background, cursor;
		public BitmapFont font;
		public Color fontColor;
	}
}
