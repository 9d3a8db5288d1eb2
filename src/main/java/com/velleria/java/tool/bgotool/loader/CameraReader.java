/*
 * Reads the camera section: an int count, then for each camera a name, a projection name,
 * position, direction, field of view, near and far planes, an optional name resolved in the list
 * passed in, and a string map. IOExceptions are rethrown unchecked, so readSection declares none.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Camera;
import com.velleria.java.blend.model.Projection;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class CameraReader extends BgoReader {

    private final List sourceList;

    public CameraReader(List plugins){
        sourceList = plugins;
    }

    @Override
    public final void readSection(DataInputStream stream){
        try {
            int totalItems = stream.readInt();
            for (int i = 0; i < totalItems; i++) {
                Camera item = new Camera(readString(stream));
                // Ids count the items already held, so a reader used once numbers its cameras 0,
                // 1, 2 and so on.
                item.setId(getItems().size());
                // Projection.valueOf throws on a name with no matching constant.
                item.setProjection(Projection.valueOf(readString(stream)));
                item.getPosition().set(readVector3(stream));
                item.getDirection().set(readVector3(stream));
                item.setFov(stream.readFloat());
                item.setNear(stream.readFloat());
                item.setFar(stream.readFloat());
                if (readBoolean(stream)){
                    // An unknown name here sets null.
                    item.setLighting(findIpoByName(sourceList, readString(stream)));
                }
                readStringMap(stream, item.getProperties());
                addItem(item);
            }
        } catch (IOException ex){
            throw sneakyThrow(ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
