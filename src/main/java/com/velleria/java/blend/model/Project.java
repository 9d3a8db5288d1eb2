package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container with a settings header and one list for each kind of element.
 */
public final class Project extends NamedElement {

    private ModelHeader settings;
    private List tracks, markers, images, media, movies, sounds, scenes, effects, plugins, transitions, titles, keyframes, assets;

    /**
     * Every list starts empty, and settings stays null until it is set.
     */
    public Project() {
        movies = new ArrayList();
        sounds = new ArrayList();
        tracks = new ArrayList();
        markers = new ArrayList();
        images = new ArrayList();
        media = new ArrayList();
        effects = new ArrayList();
        transitions = new ArrayList();
        titles = new ArrayList();
        scenes = new ArrayList();
        plugins = new ArrayList();
        keyframes = new ArrayList();
        assets = new ArrayList();
    }

    public void setSettings(ModelHeader settings) {
        this.settings = settings;
    }

    public ModelHeader getSettings() {
        return settings;
    }

    /**
     * The getters return the live lists, so callers add to them directly.
     */
    public List getMedia() {
        return media;
    }

    public List getSounds() {
        return sounds;
    }

    public List getImages() {
        return images;
    }

    public List getScenes() {
        return scenes;
    }

    public List getMovies() {
        return movies;
    }

    public List getEffects() {
        return effects;
    }

    public List getTransitions() {
        return transitions;
    }

    public List getTitles() {
        return titles;
    }

    public List getPlugins() {
        return plugins;
    }

    public List getKeyframes() {
        return keyframes;
    }

    public List getTracks() {
        return tracks;
    }

    public List getMarkers() {
        return markers;
    }

    public List getAssets() {
        return assets;
    }

    /**
     * Scenes come first in the output, not in field order.
     */
    @Override public String toString() {
        return scenes + " " + movies + " " + sounds + "  " + tracks + " " + markers + " " + images +
                " " + media + " " + effects + " " + plugins + " " + keyframes +
                " " + transitions + " " + titles + " " + assets;
    }
}
