/*
 * Container for a whole loaded model: a ModelHeader of settings plus thirteen lists, one for each
 * kind of element. Each list starts empty and is handed out live for a loader to fill. No list has
 * a setter, so contents change only through the returned lists.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class Project extends NamedElement {

    private ModelHeader settings;
    /**
     * The lists are raw, so their elements are untyped. lights and lamps are kept as separate
     * lists.
     */
    private List ranges, emitters, meshes, objects, textures, materials, lights, scenes, ipos, lamps, cameras, lattices, worlds;

    public Project() {
        textures = new ArrayList();
        materials = new ArrayList();
        ranges = new ArrayList();
        emitters = new ArrayList();
        meshes = new ArrayList();
        objects = new ArrayList();
        scenes = new ArrayList();
        lamps = new ArrayList();
        cameras = new ArrayList();
        lights = new ArrayList();
        ipos = new ArrayList();
        lattices = new ArrayList();
        worlds = new ArrayList();
    }

    public void setSettings(ModelHeader settings) {
        this.settings = settings;
    }

    public ModelHeader getSettings() {
        return settings;
    }

    public List getObjects() {
        return objects;
    }

    public List getMaterials() {
        return materials;
    }

    public List getMeshes() {
        return meshes;
    }

    public List getLights() {
        return lights;
    }

    public List getTextures() {
        return textures;
    }

    public List getScenes() {
        return scenes;
    }

    public List getLamps() {
        return lamps;
    }

    public List getCameras() {
        return cameras;
    }

    public List getIpos() {
        return ipos;
    }

    public List getLattices() {
        return lattices;
    }

    public List getRanges() {
        return ranges;
    }

    public List getEmitters() {
        return emitters;
    }

    public List getWorlds() {
        return worlds;
    }

    /**
     * Lights come first in the output, not in field order.
     */
    @Override public String toString() {
        // settings is not printed, and materials and ranges are separated by two spaces instead of
        // one.
        return lights + " " + textures + " " + materials + "  " + ranges + " " + emitters + " " + meshes +
                " " + objects + " " + scenes + " " + ipos + " " + lattices +
                " " + lamps + " " + cameras + " " + worlds;
    }
}
