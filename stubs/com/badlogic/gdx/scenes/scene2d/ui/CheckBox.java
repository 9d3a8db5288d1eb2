// Stand-in for the old libGDX scene2d ui CheckBox, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * A button showing a box image (on or off, after the checked state) and a label.
 */
public class CheckBox extends Button {

	private final CheckBoxStyle style;
	private final Image box;
	private final Label label;

	public CheckBox(String text, Skin skin) {
		super(null, null, null, null);
		style = skin.getStyle(CheckBoxStyle.class);
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = style.font;
		labelStyle.fontColor = style.fontColor;
		box = new Image(style.checkboxOff);
		label = new Label(text, labelStyle, null);
		add(box);
		add(label).padLeft(4);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		box.setRegion(checked ? style.checkboxOn : style.checkboxOff);
	}

	public String getText() {
		return label.text;
	}

	public static class CheckBoxStyle {
		public TextureRegion checkboxOn, checkboxOff;
		public BitmapFont font;
		public Color fontColor;
	}
}
