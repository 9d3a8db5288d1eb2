// Stand-in for the old libGDX scene2d Layout, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

/**
 * An actor that sizes and places its content. validate lays it out again when it was invalidated
 * or its size changed since the last layout.
 */
public interface Layout {

	public void invalidate();

	/**
	 * Invalidates this actor and every Layout parent above it.
	 */
	public void invalidateHierarchy();

	public void validate();

	public float getPrefWidth();

	public float getPrefHeight();
}
