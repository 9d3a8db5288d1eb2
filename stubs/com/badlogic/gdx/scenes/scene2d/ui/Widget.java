// Stand-in for the old libGDX scene2d ui widget base, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;

/**
 * A leaf actor with a preferred size, laid out again when invalidated or resized.
 */
public abstract class Widget extends Actor implements Layout {

	private boolean needsLayout = true;
	private float layoutWidth, layoutHeight;

	public Widget(String name) {
		super(name);
	}

	public void layout() {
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
}
