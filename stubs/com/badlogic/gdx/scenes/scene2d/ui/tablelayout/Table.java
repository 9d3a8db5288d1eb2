// Stand-in for the old libGDX scene2d ui tablelayout Table, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * A group whose actors its TableLayout places in rows and columns. Laid out again when invalidated
 * or resized; its preferred size is the layout's.
 */
public class Table extends Group implements Layout {

	private final TableLayout tableLayout;
	private ClickListener listener;
	private boolean needsLayout = true;
	private float layoutWidth, layoutHeight;

	public Table() {
		this(null, new TableLayout(), null);
	}

	public Table(Skin skin, TableLayout tableLayout, String name) {
		super(name);
		this.tableLayout = tableLayout;
		tableLayout.skin = skin;
	}

	public TableLayout getTableLayout() {
		return tableLayout;
	}

	/**
	 * Adds the actor in a new cell after the last one, taking the defaults' padding and alignment.
	 */
	public Cell add(Actor actor) {
		addActor(actor);
		invalidateHierarchy();
		return tableLayout.add(actor);
	}

	public void row() {
		tableLayout.row();
	}

	/**
	 * The padding and alignment that later cells start with.
	 */
	public Cell defaults() {
		return tableLayout.defaults;
	}

	public Table pad(float top, float left, float bottom, float right) {
		tableLayout.padTop = top;
		tableLayout.padLeft = left;
		tableLayout.padBottom = bottom;
		tableLayout.padRight = right;
		invalidateHierarchy();
		return this;
	}

	public Table pad(float pad) {
		return pad(pad, pad, pad, pad);
	}

	/**
	 * Align bits (com.badlogic.gdx.utils.Align) placing the grid inside the table.
	 */
	public Table align(int align) {
		tableLayout.align = align;
		invalidate();
		return this;
	}

	/**
	 * Words separated by commas: top, bottom, left, right, center.
	 */
	public Table align(String align) {
		return align(TableLayout.align(align));
	}

	public Table center() {
		return align(Align.center);
	}

	/**
	 * Fixes the table's preferred width.
	 */
	public Table width(float width) {
		tableLayout.width = width;
		invalidateHierarchy();
		return this;
	}

	/**
	 * Kept for the callers; this table draws no debug lines.
	 */
	public Table debug() {
		return this;
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Tells the click listener; buttons call it when a touch is released on them.
	 */
	public void click(float x, float y) {
		if (listener != null) listener.click(this, x, y);
	}

	/**
	 * Sizes the table to its preferred size and lays it out.
	 */
	public void pack() {
		width = getPrefWidth();
		height = getPrefHeight();
		validate();
	}

	public void layout() {
		tableLayout.layout(width, height);
	}

	@Override
	public void invalidate() {
		needsLayout = true;
	}

	@Override
	public void invalidateHierarchy() {
		invalidate();
		if (parent instanceof Layout) ((Layout)parent).invalidateHierarchy();
	}

	@Override
	public void validate() {
		if (!needsLayout && width == layoutWidth && height == layoutHeight) return;
		needsLayout = false;
		layoutWidth = width;
		layoutHeight = height;
		layout();
	}

	@Override
	public float getPrefWidth() {
		return tableLayout.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return tableLayout.getPrefHeight();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();
		super.draw(batch, parentAlpha);
	}
}
