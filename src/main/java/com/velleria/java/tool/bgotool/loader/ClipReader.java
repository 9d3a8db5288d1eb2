/*
 * Decodes a single clip record per readSection call, with no count prefix. The record holds a
 * name, a type name, a layer, a source name that is kept aside, an optional effect found by name
 * in the list given at construction, and then five integers. nameOf hands back the stored source
 * name so a caller can link sources once everything is read.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Clip;
import com.velleria.java.blend.model.ClipType;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resources: {@link Clip}.
 * 
 */

public final class ClipReader extends BgoReader {

    private List symbols;
    private Map nameById;

    public ClipReader(List symbols) {
        this.symbols = symbols;
        nameById = new HashMap();
    }

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        Clip curveInfo = new Clip();
        curveInfo.setId(getItems().size());
        curveInfo.setName(readString(input));
        curveInfo.setType(ClipType.valueOf(readString(input)));
        curveInfo.setLayer(input.readInt());
        // The source name is stored against this clip instance rather than resolved here. The
        // caller resolves it later through nameOf, using the same instance.
        nameById.put(curveInfo, readString(input));
        // When this flag is false the effect stays unset here; SceneReader later fills a null
        // effect with the scene's environment.
        if (readBoolean(input)) {
            curveInfo.setEffect(findCameraByName(symbols, readString(input)));
        }
        curveInfo.setInPoint(input.readInt());
        curveInfo.setOutPoint(input.readInt());
        curveInfo.setSpeed(input.readInt());
        curveInfo.setFadeIn(input.readInt());
        curveInfo.setFadeOut(input.readInt());
        addItem(curveInfo);
    }

    public final String nameOf(Clip curveInfo) {
        return (String) nameById.get(curveInfo);
    }

}
