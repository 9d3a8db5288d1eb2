/*
 * Reads a count of animation groups, each led by a compact flag and a presence flag; absent groups
 * are skipped and get no id. A full group carries named curves of keys, each key an int frame and
 * a float value. A compact group carries optional location and rotation lists of (time, 3D vector)
 * keys and an optional scale list of (time, quaternion) keys, each list behind its own flag.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Ipo;
import com.velleria.java.blend.model.IpoCurve;
import com.velleria.java.blend.model.IpoKey;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Resources: {@link Ipo}.
 * 
 */

public final class IpoReader extends BgoReader {

    /**
     * Holds the flag of the group being read. It is overwritten for each group, so after
     * readSection it reflects only the last group.
     */
    private boolean compact;

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int groupCount = input.readInt();
        for (int i = 0; i < groupCount; ++i) {
            Ipo group;
            compact = readBoolean(input);
            // When this flag is false nothing more of the group is in the stream and no item is
            // added, so ids stay dense.
            if (readBoolean(input)) {
                group = new Ipo(!compact);
                group.setId(getItems().size());
                if (!compact) {
                    group.setName(readString(input));
                    int curveCount = input.readInt();
                    for (int j = 0; j < curveCount; ++j) {
                        IpoCurve curve = new IpoCurve(readString(input));
                        int keyCount = input.readInt();
                        for (int k = 0; k < keyCount; ++k) {
                            curve.getKeyframes().add(
                                    new IpoKey(input.readInt(), input
                                            .readFloat()));
                        }
                        group.getExtraCurves().add(curve);
                    }
                } else {
                    group.setName(readString(input));
                    if (readBoolean(input)) {
                        int entries = input.readInt();
                        for (int k = 0; k < entries; ++k) {
                            IpoKey entry = readEntry(input);
                            group.getLocationCurves().add(entry);
                        }
                    }
                    if (readBoolean(input)) {
                        int entries = input.readInt();
                        for (int k = 0; k < entries; ++k) {
                            IpoKey entry = readEntry(input);
                            group.getRotationCurves().add(entry);
                        }
                    }
                    if (readBoolean(input)) {
                        int entries = input.readInt();
                        for (int k = 0; k < entries; ++k) {
                            // Scale entries use readQuaternion instead of readEntry, so their
                            // value has a different shape from location and rotation entries.
                            group.getScaleCurves().add(
                                    new IpoKey(input.readFloat(),
                                            readQuaternion(input)));
                        }
                    }
                }
                addItem(group);
            }
        }
    }

    private IpoKey readEntry(DataInputStream input) throws IOException {
        float time = input.readFloat();
        return new IpoKey(time, readVector3(input));
    }

}
