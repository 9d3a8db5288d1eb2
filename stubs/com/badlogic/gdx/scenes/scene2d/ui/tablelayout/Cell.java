// Stand-in for the old libGDX scene2d ui tablelayout cell, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * One actor's place in a table: its row and column, padding, and alignment inside the cell.
 */
public class Cell {

	Actor actor;
	int row, column;
	float padTop, padLeft, padBottom, padRight;
	int align = Align.center;

	/**
	 * Words separated by commas: top, bottom, left, right, center.
	 */
	public Cell align(String align) {
		this.align = TableLayout.align(align);
		return this;
	}

	public Cell padLeft(float padLeft) {
		this.padLeft = padLeft;
		return this;
	}
}
