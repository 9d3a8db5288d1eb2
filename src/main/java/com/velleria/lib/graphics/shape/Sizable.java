package com.velleria.lib.graphics.shape;

/**
 * Something with a width and a height.
 */
public interface Sizable {

	float getWidth();

	float getHeight();

	void setSize(float width, float height);
}
