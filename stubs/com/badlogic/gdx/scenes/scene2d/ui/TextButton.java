// Stand-in for the old libGDX scene2d ui TextButton, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * A button holding one label.
 */
public class TextButton extends Button {

	private final Label label;

	public TextButton(String text, TextButtonStyle style, String name) {
		super(style.up, style.down, style.checked, name);
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = style.font;
		labelStyle.fontColor = style.fontColor;
		label = new Label(text, labelStyle, null);
		add(label);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.text;
	}

	public static class TextButtonStyle {
		public NinePatch up, down, checked;
		public BitmapFont font;
		public Color fontColor;
	}
}
