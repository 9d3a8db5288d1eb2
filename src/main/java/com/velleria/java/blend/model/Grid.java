/*
 * Three-dimensional array of Cells, kept together with a flat list of the same cells, a template
 * cell and a bounding box. The public size constructor fills every slot with a new Cell that knows
 * its coordinates. It appends each cell to the list in x, then y, then z order. The public
 * id-and-name constructor always produces a one-cell grid.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public final class Grid extends NamedElement implements Bounded {

    private Cell template;
    private List cellList; // same cells, flattened
    private Cell[][][] cells; // cells by x, y, z
    private BoundingBox bounds;

    /**
     * The sizes are fixed at construction and match the array's dimensions.
     */
    private final int width, height, depth;

    private Grid(String name, int w, int h, int d) {
        this(w, h, d);
        setName(name);
    }

    private Grid(int id, String name, int w, int h, int d) {
        // This passes 1, 1, 1 on, so the grid built here has exactly one cell.
        this(name, 1, 1, 1);
        this.id = id;
    }

    public Grid(int id, String name) {
        this(id, name, 1, 1, 1);
    }

    public Grid(int w, int h, int d) {
        width = w;
        height = h;
        depth = d;

        cells = new Cell[width][height][depth];
        cellList = new ArrayList();
        // The z index runs fastest. For a 2 by 1 by 2 grid, the list order is (0,0,0), (0,0,1),
        // (1,0,0), (1,0,1).
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < depth; z++) {
                    cells[x][y][z] = new Cell(x, y, z);
                    cellList.add(cells[x][y][z]);
                }
            }
        }
        template = new Cell();
        bounds = new BoundingBox();
    }

    public Cell getTemplate() {
        return template;
    }

    public List getCellList() {
        return cellList;
    }

    public Cell getCell(int i, int j, int k) {
        // Indices outside the grid throw ArrayIndexOutOfBoundsException.
        return cells[i][j][k];
    }

    public Cell getFirstCell() {
        return cells[0][0][0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    /**
     * Only the array slot changes and the cell takes the new coordinates. cellList still holds the
     * cell that was there before.
     */
    public void setCell(Cell cell, int x, int y, int z) {
        cells[x][y][z] = cell;
        cell.setCoords(x, y, z);
    }

    @Override public String toString() {
        return name + "(" + id + ")" + bounds + " " + cells;
    }
}
