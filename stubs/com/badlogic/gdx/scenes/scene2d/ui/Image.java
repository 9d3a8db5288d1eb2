// Stand-in for the old libGDX scene2d ui Image, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * A texture region fitted into the actor's size by a Scaling and placed by Align bits. It starts
 * at the region's size.
 */
public class Image extends Widget {

	private TextureRegion region;
	private final Scaling scaling;
	private int align;
	private ClickListener listener;
	private float imageX, imageY, imageWidth, imageHeight;

	public Image(TextureRegion region) {
		this(region, Scaling.stretch, Align.center, null);
	}

	public Image(TextureRegion region, Scaling scaling, int align, String name) {
		super(name);
		this.region = region;
		this.scaling = scaling;
		this.align = align;
		if (region != null) {
			width = region.getRegionWidth();
			height = region.getRegionHeight();
		}
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
		invalidateHierarchy();
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void setAlign(int align) {
		this.align = align;
		invalidate();
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void layout() {
		if (region == null) return;
		Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), width, height);
		imageWidth = size.x;
		imageHeight = size.y;
		imageX = (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? width - imageWidth : (width - imageWidth) / 2;
		imageY = (align & Align.bottom) != 0 ? 0 : (align & Align.top) != 0 ? height - imageHeight : (height - imageHeight) / 2;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();
		if (region == null) return;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, x + imageX, y + imageY, originX - imageX, originY - imageY, imageWidth, imageHeight, scaleX, scaleY, rotation);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return listener != null;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (hit(x, y) != null) listener.click(this, x, y);
	}

	@Override
	public float getPrefWidth() {
		return region == null ? 0 : region.getRegionWidth();
	}

	@Override
	public float getPrefHeight() {
		return region == null ? 0 : region.getRegionHeight();
	}
}
