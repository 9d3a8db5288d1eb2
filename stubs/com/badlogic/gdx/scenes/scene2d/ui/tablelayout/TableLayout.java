// Stand-in for the old libGDX scene2d ui tablelayout TableLayout, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Places a table's actors in rows and columns. A column is as wide as its widest cell and a row as
 * high as its highest, each cell being its actor's preferred size (a Layout's, else the actor's own
 * size) plus the cell's padding. Layout actors get their preferred size. The grid sits inside the
 * table's padding by the table's alignment, and each actor inside its cell by the cell's.
 */
public class TableLayout {

	public Skin skin;

	final Cell defaults = new Cell();
	private final ArrayList<Cell> cells = new ArrayList<Cell>();
	private int row, column;
	private boolean rowEnded;
	float padTop, padLeft, padBottom, padRight;
	int align = Align.center;
	/** The table's preferred width when not negative. */
	float width = -1;
	private float[] columnWidths = new float[0], rowHeights = new float[0];

	Cell add(Actor actor) {
		if (rowEnded) {
			row++;
			column = 0;
			rowEnded = false;
		}
		Cell cell = new Cell();
		cell.actor = actor;
		cell.row = row;
		cell.column = column++;
		cell.padTop = defaults.padTop;
		cell.padLeft = defaults.padLeft;
		cell.padBottom = defaults.padBottom;
		cell.padRight = defaults.padRight;
		cell.align = defaults.align;
		cells.add(cell);
		return cell;
	}

	/**
	 * Later cells go to a new row; does nothing before the first cell.
	 */
	void row() {
		if (!cells.isEmpty()) rowEnded = true;
	}

	float getPrefWidth() {
		if (width >= 0) return width;
		computeSizes();
		return padLeft + sum(columnWidths, columnWidths.length) + padRight;
	}

	float getPrefHeight() {
		computeSizes();
		return padTop + sum(rowHeights, rowHeights.length) + padBottom;
	}

	void layout(float tableWidth, float tableHeight) {
		computeSizes();
		float gridWidth = sum(columnWidths, columnWidths.length), gridHeight = sum(rowHeights, rowHeights.length);
		float left = padLeft + offset(align, Align.left, Align.right, tableWidth - padLeft - padRight - gridWidth);
		float top = tableHeight - padTop - offset(align, Align.top, Align.bottom, tableHeight - padTop - padBottom - gridHeight);
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			Actor actor = cell.actor;
			if (actor instanceof Layout) {
				actor.width = ((Layout)actor).getPrefWidth();
				actor.height = ((Layout)actor).getPrefHeight();
				// Laid out again with the table, so a widget takes up texts changed since.
				((Layout)actor).invalidate();
			}
			float cellX = left + sum(columnWidths, cell.column);
			float cellTop = top - sum(rowHeights, cell.row);
			float freeWidth = columnWidths[cell.column] - cell.padLeft - cell.padRight - actor.width;
			float freeHeight = rowHeights[cell.row] - cell.padTop - cell.padBottom - actor.height;
			actor.x = cellX + cell.padLeft + offset(cell.align, Align.left, Align.right, freeWidth);
			actor.y = cellTop - cell.padTop - actor.height - offset(cell.align, Align.top, Align.bottom, freeHeight);
		}
	}

	private void computeSizes() {
		int columns = 0, rows = 0;
		for (int i = 0; i < cells.size(); i++) {
			columns = Math.max(columns, cells.get(i).column + 1);
			rows = Math.max(rows, cells.get(i).row + 1);
		}
		columnWidths = new float[columns];
		rowHeights = new float[rows];
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			Actor actor = cell.actor;
			float width = actor instanceof Layout ? ((Layout)actor).getPrefWidth() : actor.width;
			float height = actor instanceof Layout ? ((Layout)actor).getPrefHeight() : actor.height;
			columnWidths[cell.column] = Math.max(columnWidths[cell.column], cell.padLeft + width + cell.padRight);
			rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.padTop + height + cell.padBottom);
		}
	}

	/**
	 * How far from the start side (left or top) something is placed in free space by align.
	 */
	private static float offset(int align, int start, int end, float free) {
		if ((align & start) != 0) return 0;
		if ((align & end) != 0) return free;
		return free / 2;
	}

	private static float sum(float[] values, int count) {
		float sum = 0;
		for (int i = 0; i < count; i++) sum += values[i];
		return sum;
	}

	static int align(String words) {
		int align = 0;
		for (String word : words.split(",")) {
			word = word.trim();
			if (word.equals("top")) align |= Align.top;
			else if (word.equals("bottom")) align |= Align.bottom;
			else if (word.equals("left")) align |= Align.left;
			else if (word.equals("right")) align |= Align.right;
			else if (word.equals("center")) align |= Align.center;
		}
		return align;
	}
}
