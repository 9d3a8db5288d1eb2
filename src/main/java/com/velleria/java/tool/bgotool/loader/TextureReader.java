/*
 * Reads a count and then that many Property entries, each a name string followed by a value
 * string.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Property;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Resources: {@link Property}.
 * 
 */

public final class TextureReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int totalTags = input.readInt();
        for (int i = 0; i < totalTags; ++i) {
            Property tag = new Property();
            // The id is the loop index, so it restarts at 0 on each call.
            tag.setId(i);
            tag.setName(readString(input));
            tag.setValue(readString(input));
            addItem(tag);
        }
    }

}
