/*
 * Reads a count and then that many materials. Each material has a name, a counted list of texture
 * layers, then camera-like scalars and vectors. Each layer names a Property, which is looked up in
 * the templates list passed to the constructor by a linear scan where the first match wins.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.BlendMode;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.TextureLayer;
import com.velleria.java.blend.model.Property;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Resources: {@link Material}.
 * 
 */

public final class MaterialReader extends BgoReader {
    /**
     * Property entries that texture layers look up by name.
     */
    private final List templates;

    public MaterialReader(List templates) {
        this.templates = templates;
    }

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int materialCount = input.readInt();
        for (int i = 0; i < materialCount; ++i) {
            Material material = new Material();
            // The id is the loop index, so it restarts at 0 on each readSection call.
            material.setId(i);
            material.setName(readString(input));
            int entries = input.readInt();
            for (int k = 0; k < entries; ++k) {
                TextureLayer entry = new TextureLayer();
                String templateName = readString(input);
                // This stays null when no template has that name; the layer is still added, with a
                // null property.
                Property template = null;
                for (Iterator it = templates.iterator(); it.hasNext();) {
                    Property candidate = (Property) it.next();
                    // equals is called on each candidate's name, so a template with a null name
                    // throws NullPointerException.
                    if (candidate.getName().equals(templateName)) {
                        template = candidate;
                        break;
                    }
                }
                entry.setProperty(template);
                // Per layer the stream order is blend mode, time, smooth flag, position, scale.
                entry.setBlendMode(BlendMode.valueOf(readString(input)));
                entry.setTime(input.readFloat());
                entry.setSmooth(readBoolean(input));
                entry.setPosition(readVector3(input));
                entry.setScale(readVector3(input));
                // Layers keep their stream order among the material's children.
                material.getChildren().add(entry);
            }
            // Material scalars come after all layers, so the layer count must be read and
            // consumed first.
            material.setLens(input.readFloat());
            material.setBlur(input.readFloat());
            material.setLocation(readVector3(input));
            material.setShift(input.readFloat());
            material.setFocus(input.readFloat());
            material.setRotation(readVector3(input));
            material.setClipStart(input.readFloat());
            material.setClipEnd(input.readFloat());
            addItem(material);
        }
    }

}
