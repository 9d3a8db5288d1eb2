package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.ModelHeader;
import com.velleria.java.blend.model.Project;

import java.io.DataInputStream;
import java.io.IOException;

public final class BgoMainReader extends BgoReader {

    @Override
    public final void readSection(DataInputStream stream) throws IOException {
        // Every reader is a fresh instance, so each list passed to a later reader holds exactly
        // one section's entries.
        Project items = new Project();
        // The section opens with three ints for the header.
        ModelHeader mapID = new ModelHeader(stream.readInt(), stream.readInt(), stream.readInt());
        items.setSettings(mapID);
        // sections come in file order; later readers resolve names against lists read before them
        items.getScenes().addAll(new PointReader().readItems(stream));
        items.getMovies().addAll(new TagReader().readItems(stream));
        items.getSounds().addAll(
            new ElementReader(
                items.getMovies()).readItems(stream));
        items.getPlugins().addAll(new GroupReader().readItems(stream));
        items.getKeyframes().addAll(new ParamReader().readItems(stream));
        items.getTracks().addAll(new TreeReader().readItems(stream));
        items.getImages().addAll(new MeshReader().readItems(stream));
        // Object names resolve against sounds, images, plugins and tracks, so those four sections
        // must already be read.
        items.getMedia().addAll(
            new BgoNodeReader(items.getSounds(), items.getImages(),
                items.getPlugins(), items.getTracks()).readItems(stream));
        items.getTransitions().addAll(new StyleReader().readItems(stream));
        items.getTitles().addAll(new BgoItemReader(items.getPlugins()).readItems(stream));
        items.getAssets().addAll(new BgoGroupReader(items.getMedia()).readItems(stream));
        items.getMarkers().addAll(new BgoLinkReader(items.getMedia()).readItems(stream));
        // Read last because it refers to seven lists from earlier sections.
        items.getEffects().addAll(
            new SceneReader(items.getScenes(), items.getMedia(),
                items.getTransitions(), items.getTitles(),
                items.getAssets(), items.getMarkers(),
                items.getKeyframes()).readItems(stream));
        // The assembled Project is this reader's only item per call.
        addItem(items);
    }
}
