/*
 * Reads a count and then that many lights, each a name, position and direction vectors, then fade
 * start, fade end and strength floats.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Light;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Resources: {@link Light}.
 * 
 */

public final class LightReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int lightCount = input.readInt();
        for (int i = 0; i < lightCount; ++i) {
            Light light = new Light();
            // The id is the loop index, unlike readers that use getItems().size(), so it restarts
            // at 0 on each call.
            light.setId(i);
            light.setName(readString(input));
            light.setPosition(readVector3(input));
            light.setDirection(readVector3(input));
            light.setFadeStart(input.readFloat());
            light.setFadeEnd(input.readFloat());
            light.setStrength(input.readFloat());
            addItem(light);
        }
    }
}
