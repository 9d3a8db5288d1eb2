/*
 * Reads a count and then that many ranges. Each range is a name, start and end vectors, and a flat
 * list of nodes with a position, a rotation and an optional parent name. A synthetic root named
 * _R_ is placed first in each range's item list. linkParents then hooks every other node under its
 * named parent or, failing that, under the root.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Node;
import com.velleria.java.blend.model.Range;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Resources: {@link Range}.
 * 
 */

public final class RangeReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int bspTreeCount = input.readInt();
        for (int i = 0; i < bspTreeCount; ++i) {
            Range range = new Range();
            range.setId(getItems().size());
            range.setName(readString(input));
            range.setStart(readVector3(input));
            range.setEnd(readVector3(input));
            // The root sits at index 0, so the first node read gets id 1 and linkParents can fall
            // back to nodes.get(0).
            range.getItems().add(new Node("_R_"));
            Map blocks = new HashMap();
            int blockCount = input.readInt();
            for (int j = 0; j < blockCount; ++j) {
                Node block = new Node();
                block.setId(range.getItems().size());
                block.setName(readString(input));
                if (readBoolean(input)) {
                    // Parent names are only collected here, since a node may name a parent that
                    // appears later in the stream.
                    blocks.put(block, readString(input));
                }
                block.setPosition(readVector3(input));
                block.setRotation(readQuaternion(input));
                range.getItems().add(block);
            }
            linkParents(range.getItems(), blocks);
            addItem(range);
        }
    }

    private void linkParents(List nodes, Map parentNames) {
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            Node block = (Node) i.next();
            // Any node named _R_ is skipped, including one read from the stream, so such a node
            // gets no parent.
            if (block.getName().equals("_R_")) {
                continue;
            }
            String name = (String) parentNames.get(block);
            Node parent = findNodeByName(nodes, name);
            if (parent == null) {
                parent = (Node) nodes.get(0);
            }
            block.setParent(parent);
            block.getParent().getChildren().add(block);
        }
    }

}
