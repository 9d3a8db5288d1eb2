/*
 * Reads the world section: an int count, then for each world a name and a counted list of names.
 * Each name is resolved among the scene objects passed in and added to the world's textures.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.World;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class WorldReader extends BgoReader {


    private final List sourceList;

    public WorldReader(List elements){
        sourceList = elements;
    }

    @Override
    public final void readSection(DataInputStream stream) throws IOException {
        int totalItems = stream.readInt();
        for (int i = 0; i < totalItems; i++) {
            World item = new World();
            // Ids here follow the loop index rather than the list size.
            item.setId(i);
            item.setName(readString(stream));
            for (int j = 0, n = stream.readInt(); j < n; j++) {
                // An unknown name adds null.
                item.getTextures().add(findObjectByName(sourceList, readString(stream)));
            }
            addItem(item);
        }
    }
}
