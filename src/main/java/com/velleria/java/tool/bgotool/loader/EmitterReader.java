/*
 * Reads the emitter section: an int count, then for each emitter a name, an optional parent looked
 * up among the scene objects, location, rotation, density, a particle name, a visibility flag, a
 * scope name and a string map.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Emitter;
import com.velleria.java.blend.model.Scope;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class EmitterReader extends BgoReader {

    private final List sourceList;

    public EmitterReader(List elements){
        sourceList = elements;
    }

    @Override
    public final void readSection(DataInputStream stream) throws IOException {
        int totalItems = stream.readInt();
        for (int i = 0; i < totalItems; i++) {
            Emitter item = new Emitter();
            item.setId(getItems().size());
            item.setName(readString(stream));
            if (readBoolean(stream)) {
                // No match leaves the parent null. The placeholder root is in the list, so its
                // name also resolves.
                item.setParent(findObjectByName(sourceList, readString(stream)));
            }
            item.setLocation(readVector3(stream));
            item.setRotation(readVector3(stream));
            item.setDensity(stream.readFloat());
            item.getParticles().setName(readString(stream));
            item.setVisible(readBoolean(stream));
            // Scope.valueOf throws for an unknown scope name.
            item.setZoneKind(Scope.valueOf(readString(stream)));
            readStringMap(stream, item.getProperties());
            addItem(item);
        }
    }
}
