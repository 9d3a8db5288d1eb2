package com.velleria.lib.asset;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.IndexSet;
import com.velleria.lib.core.SpatialGrid;
import com.velleria.lib.engine.scene.activation.CellActivator;

import java.util.Arrays;

public final class Zones {

    private static SpatialGrid[] areas; // [ 0 => used alone with two areas ] [ 1 => always activated ] [ n >= 2 => checked against the center ]
    private static IndexSet[] pending; // cells around the center from the last activation
    private static boolean single;

    private static IndexSet[] lastCells; // per area, the first cell of its last activation

    static {
        pending = null;
    }

    public static void setAreas(SpatialGrid[] areas) {
        Zones.areas = areas;
        lastCells = new IndexSet[areas.length];
        // Exactly two areas means single mode. Only area 0's first cell is active, and update does
        // nothing.
        if (single = areas.length == 2) {
            CellActivator.clear();
            CellActivator.add(areas[0].firstCell);
        } else {
            // This branch adds without clearing, so cells activated earlier stay active.
            CellActivator.add(areas[1].firstCell);
        }
        CellActivator.apply();
    }

    // Activates the cells around the center when it moves into another cell of an area from index 2 on
    public static void update(Vector3 center) {
        if (single) return;
        for (int i = 2; i < areas.length; i++)
            if (areas[i].bounds.contains(center)) {
                if (lastCells[i] != areas[i].cellAt(center)) {
                    pending = areas[i].neighbours(center);
                    lastCells[i] = pending[0];
                    IndexSet[] cells = pending;
                    // Neighbours are read up to the first null. Area 1's first cell is re-added
                    // after each clear so it stays active.
                    CellActivator.clear(); for (int j = 0; j < cells.length && cells[j] != null; j++) CellActivator.add(cells[j]); CellActivator.add(areas[1].firstCell); CellActivator.apply();
                }
            } else lastCells[i] = null;
    }

    public static void reset() {
        Arrays.fill(areas, null);
        Arrays.fill(lastCells, null);
        // setAreas must run again before update, which reads areas.
        areas = null;
        lastCells = null;
        pending = null;
    }
}
