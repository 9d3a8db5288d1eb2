/*
 * Reads a count and then that many lamps in a fixed field order: name, type name, target, position
 * and direction vectors, energy, attenuation and shadow bias, falloff name, spot size, clip range,
 * zone name, and a string property map filled in place. Enum-like fields travel as their names and
 * go through valueOf.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Falloff;
import com.velleria.java.blend.model.LampType;
import com.velleria.java.blend.model.Lamp;
import com.velleria.java.blend.model.Scope;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Resources: {@link Lamp}.
 * 
 */

public final class LampReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int styleCount = input.readInt();
        for (int i = 0; i < styleCount; ++i) {
            Lamp style = new Lamp();
            // The id is the number of lamps held before this one, so numbering continues across
            // several readSection calls.
            style.setId(getItems().size());
            style.setName(readString(input));
            style.setType(LampType.valueOf(readString(input)));
            style.setTarget(readVector3(input));
            style.setPosition(readVector3(input));
            style.setDirection(readVector3(input));
            style.setEnergy(input.readFloat());
            style.setAttenuation(input.readFloat());
            style.setShadowBias(input.readFloat());
            style.setFalloff(Falloff.valueOf(readString(input)));
            style.setSpotSize(input.readFloat());
            style.setClipStart(input.readFloat());
            style.setClipEnd(input.readFloat());
            style.setZoneKind(Scope.valueOf(readString(input)));
            readStringMap(input, style.getProperties());
            addItem(style);
        }
    }
}
