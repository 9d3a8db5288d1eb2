/*
 * Reads a count and then that many lattices, each with a name, a strength, an enabled flag and a
 * counted list of 3D points appended in stream order.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Lattice;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Resources: {@link Lattice}.
 * 
 */

public final class LatticeReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int latticeCount = input.readInt();
        for (int i = 0; i < latticeCount; ++i) {
            Lattice lattice = new Lattice();
            // The id counts lattices already held, so a second section continues the numbering
            // instead of restarting at 0.
            lattice.setId(getItems().size());
            lattice.setName(readString(input));
            lattice.setStrength(input.readFloat());
            lattice.setEnabled(readBoolean(input));
            int pointCount = input.readInt();
            for (int j = 0; j < pointCount; ++j) {
                lattice.getPoints().add(readVector3(input));
            }
            addItem(lattice);
        }
    }

}
