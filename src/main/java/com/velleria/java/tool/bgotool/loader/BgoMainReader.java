/*
 * Reads a whole scene file into one Project: three header ints, then each section in a fixed
 * order, each through a fresh reader. Every reader receives the lists filled before it, so names
 * in materials, objects, cameras, worlds, emitters and scenes resolve to objects already loaded.
 * The stream must present the sections in exactly this order.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.ModelHeader;
import com.velleria.java.blend.model.Project;

import java.io.DataInputStream;
import java.io.IOException;

public final class BgoMainReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream stream) throws IOException {
        Project items = new Project();
        // The three header ints are read in argument order, left to right.
        ModelHeader mapID = new ModelHeader(stream.readInt(), stream.readInt(), stream.readInt());
        items.setSettings(mapID);
        // sections come in file order; later readers resolve names against lists read before them
        items.getLights().addAll(new LightReader().readItems(stream));
        items.getTextures().addAll(new TextureReader().readItems(stream));
        items.getMaterials().addAll(
            new MaterialReader(
                items.getTextures()).readItems(stream));
        items.getIpos().addAll(new IpoReader().readItems(stream));
        items.getLattices().addAll(new LatticeReader().readItems(stream));
        items.getRanges().addAll(new RangeReader().readItems(stream));
        items.getMeshes().addAll(new MeshReader().readItems(stream));
        // The objects list also receives the placeholder root that SceneObjectReader adds first.
        // Later lookups by cameras' neighbours, worlds, emitters and scenes can therefore match
        // that root by its name too.
        items.getObjects().addAll(
            new SceneObjectReader(items.getMaterials(), items.getMeshes(),
                items.getIpos(), items.getRanges()).readItems(stream));
        items.getLamps().addAll(new LampReader().readItems(stream));
        items.getCameras().addAll(new CameraReader(items.getIpos()).readItems(stream));
        items.getWorlds().addAll(new WorldReader(items.getObjects()).readItems(stream));
        items.getEmitters().addAll(new EmitterReader(items.getObjects()).readItems(stream));
        items.getScenes().addAll(
            new SceneReader(items.getLights(), items.getObjects(),
                items.getLamps(), items.getCameras(),
                items.getWorlds(), items.getEmitters(),
                items.getLattices()).readItems(stream));
        // The assembled Project is this reader's only item per call.
        addItem(items);
    }
}
