/*
 * Renumbers loaded bodies to consecutive ids from 1 and rewrites every stored reference to them.
 * remap first builds a map from each body's old id to its new one. It then rewrites parent and
 * child ids, grid cell lists, actor index lists and emitter parents through that map, and last
 * installs the compacted body table. The map lives in a static field only for the length of one
 * remap call.
 */
package com.velleria.lib.map.io;

import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.IndexSet;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.SpatialGrid;
import com.velleria.lib.core.Stage;

public final class IdRemapper {
	private static ObjectMap idMap;

	static void remap(Stage currentStage) {
		idMap = new ObjectMap();
		// The size is the stage's body list plus every descendant's child list, plus slot 0. For
		// example, bodyIndices {4,9} where body 4 has children {6} counts 3 and gives a length of
		// 4.
		Body[] newNodeTable = new Body[countReferences(currentStage.shape.bodyIndices) + 1];
		putId((short) -1, (short) -1);
		putId((short) 0, (short) 0);
		short newNodeId = 1;
		for (int i = 1; i < Registry.bodies.length; ++i) {
			if (Registry.bodies[i] == null) continue;
			Body nodeToStore = Registry.bodies[i];
			putId(nodeToStore.typeId, newNodeId);
			newNodeTable[newNodeId] = nodeToStore;
			++newNodeId;
		}
		for (int i = 1; i < newNodeTable.length; ++i) {
			Body nodeToStore = newNodeTable[i];
			// Each lookup unboxes the mapped Short, so an id that was never mapped throws
			// NullPointerException.
			nodeToStore.parentIndex = mapId(nodeToStore.parentIndex);
			remapArray(nodeToStore.children);
		}
		// Every cell of every grid lists bodies by id; the stage's shape is the first cell of grid 0.
		for (SpatialGrid grid : currentStage.cells) {
			remapArray(grid.fallbackCell.bodyIndices);
			for (IndexSet[][] plane : grid.cells)
				for (IndexSet[] row : plane)
					for (IndexSet cell : row)
						remapArray(cell.bodyIndices);
		}
		for (int i = 0; i < Registry.actors.length; ++i)
			if (Registry.actors[i] != null)
				remapArray(Registry.actors[i].indices);
		for (int i = 0; i < Registry.emitters.length; ++i)
			if (Registry.emitters[i] != null)
				Registry.emitters[i].parentIndex = mapId(Registry.emitters[i].parentIndex);
		for (int i = 1; i < newNodeTable.length; ++i)
			newNodeTable[i].typeId = (short) i;
		Registry.bodies = newNodeTable;
		idMap.clear();
		idMap = null;
	}

	/**
	 * Works on old ids, so it must run before any reference is rewritten. Every listed body must
	 * already be in Registry.bodies.
	 */
	private static int countReferences(short[] nodeChildren) {
		if (nodeChildren == null) return 0;
		int refs = nodeChildren.length;
		for (int i = 0; i < nodeChildren.length; ++i) {
			Body ref = Registry.bodies[nodeChildren[i]];
			refs += countReferences(ref.children);
		}
		return refs;
	}

	/**
	 * Entries are mapped from their old ids, so a body listed in several arrays gets the same new
	 * id in each.
	 */
	private static void remapArray(short[] toMap) {
		if (toMap == null) return;
		for (int i = 0; i < toMap.length; ++i) {
			toMap[i] = mapId(toMap[i]);
		}
	}

	private static Short mapId(short oldId) {
		return (Short)idMap.get(oldId);
	}

	private static void putId(short oldId, short newId) {
		idMap.put(oldId, newId);
	}
}
