/*
 * Builds grids. Two fixed entries with ids 0 and 1 are added in the constructor. Each readSection
 * call then reads a count and that many grids, each with a name, three integers passed to the Grid
 * constructor and eight 3D bound vectors. Checked exceptions are rethrown unchecked, so
 * readSection declares none.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Grid;

import java.io.DataInputStream;

/**
 * Resources: {@link Grid}.
 * 
 */

public final class GridReader extends BgoReader {

    private Grid wzKind;
    private Grid aazKind;

    public GridReader() {
        wzKind = new Grid(0, "__WZ__");
        aazKind = new Grid(1, "__AAZ__");
        addItem(wzKind);
        addItem(aazKind);
    }

    @Override
    public final void readSection(DataInputStream input) {
        try {
            int totalTable = input.readInt();
            for (int i = 0; i < totalTable; ++i) {
                String name = readString(input);
                Grid table = new Grid(input.readInt(), input.readInt(),
                        input.readInt());
                // Ids continue after the two built-in grids, so on a fresh reader the first grid
                // read gets id 2.
                table.setId(getItems().size());
                table.setName(name);
                table.getBounds().set(readVector3Array(input, 8));
                addItem(table);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
