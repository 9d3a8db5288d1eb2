// Stand-in for the old libGDX scene2d ui Label, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * Text in one font and colour. With wrap on, lines break at the label's width.
 */
public class Label extends Widget {

	private final LabelStyle style;
	String text;
	private boolean wrap;
	private int align = Align.left;
	private final GlyphLayout bounds = new GlyphLayout();
	private final Color tint = new Color();

	public Label(CharSequence text, Skin skin) {
		this(text, skin.getStyle(LabelStyle.class), null);
	}

	public Label(CharSequence text, LabelStyle style, String name) {
		super(name);
		this.style = style;
		this.text = text.toString();
	}

	public void setText(CharSequence text) {
		if (this.text.equals(text.toString())) return;
		this.text = text.toString();
		invalidateHierarchy();
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		invalidateHierarchy();
	}

	/**
	 * Align bits (com.badlogic.gdx.utils.Align) placing the text inside the label.
	 */
	public void setAlignment(int align) {
		this.align = align;
	}

	/**
	 * The size of the text as laid out now; width is its widest line.
	 */
	public GlyphLayout getTextBounds() {
		bounds.setText(style.font, text, style.fontColor, wrap ? width : 0, Align.left, wrap);
		return bounds;
	}

	@Override
	public float getPrefWidth() {
		return getTextBounds().width;
	}

	@Override
	public float getPrefHeight() {
		return getTextBounds().height - style.font.getDescent();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		BitmapFont font = style.font;
		tint.set(style.fontColor).mul(color);
		tint.a *= parentAlpha;
		int halign = (align & Align.left) != 0 ? Align.left : (align & Align.right) != 0 ? Align.right : Align.center;
		bounds.setText(font, text, tint, width, halign, wrap);
		float textHeight = bounds.height - font.getDescent();
		float textY = y + (height + textHeight) / 2;
		if ((align & Align.top) != 0) textY = y + height;
		else if ((align & Align.bottom) != 0) textY = y + textHeight;
		font.draw(batch, bounds, x, textY);
	}

	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;
	}
}
