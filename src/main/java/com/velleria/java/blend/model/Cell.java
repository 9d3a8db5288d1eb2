/*
 * Grid cell holding three lists (lower, middle and upper), a bounding box, an index, a level and
 * its x, y, z place in a grid. The lists start empty and are handed out live for callers to fill.
 */
package com.velleria.java.blend.model;

import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public final class Cell implements Bounded {

    private List lower;
    private List middle;
    private List upper;
    private BoundingBox bounds;
    /**
     * index and level stay 0 until they are set.
     */
    private int index, level;
    private int cellX, cellY, cellZ;

    public Cell() {
        lower = new ArrayList();
        middle = new ArrayList();
        upper = new ArrayList();
        bounds = new BoundingBox();
    }

    public Cell(int x, int y, int z) {
        // Chains to the no-argument constructor so that the lists and box exist before the
        // coordinates are stored.
        this();
        setCoords(x, y, z);
    }

    public void setCoords(int x, int y, int z) {
        this.cellX = x;
        this.cellY = y;
        this.cellZ = z;
    }

    public List getLower() {
        return lower;
    }

    public List getMiddle() {
        return middle;
    }

    public List getUpper() {
        return upper;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Only the three lists count. Bounds, index and level are ignored.
     */
    public boolean isEmpty() {
        return (middle.size() == 0 && lower.size() == 0 && upper.size() == 0);
    }

    @Override public String toString() {
        return "{(" + cellX + "," + cellY + "," + cellZ + ") " +
                lower + " " + middle + " " + upper + "}";
    }
}
