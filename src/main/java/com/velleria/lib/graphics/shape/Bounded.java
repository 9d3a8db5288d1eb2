package com.velleria.lib.graphics.shape;

/**
 * A rectangle: a position and a size.
 */
public interface Bounded extends Sizable {

	float getX();

	float getY();

	void setPosition(float x, float y);
}
