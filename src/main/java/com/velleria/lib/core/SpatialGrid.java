/*
 * Splits a bounding box into a 3D array of IndexSet cells and reports which cells lie at and
 * around a point. cellAt maps a point to cell coordinates and stores them in static fields, which
 * neighbours then reads and reuses as loop counters. neighbours fills a static buffer. Because
 * this scratch state is static, each neighbours result is overwritten by the next call on any
 * grid.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public final class SpatialGrid extends Entity {
    
    /**
     * Shared buffer returned by neighbours: the centre, up to 26 cells around it and the fallback.
     * The entry after the last one is set to null to mark the end.
     */
    private static final IndexSet[] neighbourBuffer = new IndexSet[29];
    private static int neighbourCount;
    private static IndexSet cell;
    private static int cellX, cellY, cellZ;
    private static int minX, maxX, minY, maxY, minZ, maxZ;
    
    public IndexSet fallbackCell;
    private int sizeX, sizeY, sizeZ;
    
    public final IndexSet cells[][][];
    public IndexSet firstCell;
    public BoundingBox bounds;
    
    private SpatialGrid(short id, String name, BoundingBox bounds, IndexSet[][][] cells, IndexSet fallbackCell) {
        super(id, name);
        this.bounds = bounds;
        this.cells = cells;
        this.fallbackCell = fallbackCell;
        // The grid sizes come from the shape of the first row and column, so every inner array
        // must have those same lengths.
        this.firstCell = cells[0][0][0];
        sizeX = cells.length;
        sizeY = cells[0].length;
        sizeZ = cells[0][0].length;
    }
    
    public static SpatialGrid create(short id, String name, BoundingBox bounds, IndexSet[][][] cells, IndexSet fallbackCell) {
        return new SpatialGrid((short) 0, null, bounds, cells, fallbackCell);
    }
    
    public final IndexSet cellAt(Vector3 pos) {
        // Normalizes the point within bounds and multiplies by the cell counts: with min 0, max 10
        // and 4 cells, x = 6 gives 0.6 and then cell 2. The point must lie inside the box with
        // each coordinate below max, or the index falls outside the array.
        bounds.getDimensions(direction);
        tmpVec.set(pos).sub(bounds.min);
        tmpVec.x /= direction.x;
        tmpVec.y /= direction.y;
        tmpVec.z /= direction.z;
        cellX = (int) (tmpVec.x*sizeX);
        cellY = (int) (tmpVec.y*sizeY);
        cellZ = (int) (tmpVec.z*sizeZ);
        return cells[cellX][cellY][cellZ];        
    }
    
    public final IndexSet[] neighbours(Vector3 pos) {
        cell = cellAt(pos);
        neighbourCount = 0;
        neighbourBuffer[neighbourCount++] = cell;
        
        // The 3 by 3 by 3 block around the centre is clamped to the grid edges, so a corner cell
        // sees at most 7 others.
        minX = cellX-1;
        if (minX<0) { minX = 0; }        
        maxX = cellX+1;
        if (maxX>=sizeX) { maxX = sizeX-1; }
        
        minY = cellY-1;
        if (minY<0) { minY = 0; }        
        maxY = cellY+1;
        if (maxY>=sizeY) { maxY = sizeY-1; }
        
        minZ = cellZ-1;
        if (minZ<0) { minZ = 0; }        
        maxZ = cellZ+1;
        if (maxZ>=sizeZ) { maxZ = sizeZ-1; }        
        
        for (cellX=minX; cellX<=maxX; cellX++) {
            for (cellY=minY; cellY<=maxY; cellY++) {
                for (cellZ=minZ; cellZ<=maxZ; cellZ++) {
                    cell = cells[cellX][cellY][cellZ];
                    // Null cells are skipped, so empty regions add nothing. The centre is already
                    // the first entry.
                    if (cell!=null && cell!=neighbourBuffer[0]) {
                        neighbourBuffer[neighbourCount++] = cell;
                    }
                }
            }            
        }
        // The fallback cell is always added last, followed by a null that marks the end. The 29
        // slots hold the centre, 26 neighbours, the fallback and that terminator.
        neighbourBuffer[neighbourCount++] = fallbackCell;
        neighbourBuffer[neighbourCount] = null;
        
        return neighbourBuffer;        
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        bounds = null;
        IndexSet cell;
        // Every non-null cell is disposed and every slot cleared, so no cell can be looked up
        // afterwards.
        for (int x = 0; x<sizeX; x++) {
            for (int y = 0; y<sizeY; y++) {
                for (int z = 0; z<sizeZ; z++) {
                    if ((cell = cells[x][y][z])!=null) {
                        cell.dispose();
                    }
                    cells[x][y][z] = null;
                }
            }            
        }
    }
}
