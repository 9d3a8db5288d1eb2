/*
 * Collects a scene's contents into separate live lists for objects, lamps, cameras, worlds, grids,
 * emitters, lattices and clips, along with render settings, environment and a frame range. Every
 * list starts empty and has no setter, so callers fill them through the getters. Frame start and
 * end are 0 until set.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class Scene extends NamedElement
{
    /**
     * Typed as Light and null until setRenderSettings runs, in which case toString prints null.
     */
    private Light renderSettings;

    /**
     * Typed as Camera and null until setEnvironment is given a value.
     */
    private Camera environment;

    private List objects = new ArrayList();

    private List lamps = new ArrayList();

    private List cameras = new ArrayList();

    private List worlds = new ArrayList();

    private List grids = new ArrayList();

    private List emitters = new ArrayList();

    private List lattices = new ArrayList();

    private List clips = new ArrayList();

    /**
     * Neither frame bound is checked against the other, so an end below the start is stored as
     * given.
     */
    private int frameStart;

    private int frameEnd;

    public final void setEnvironment(Camera worldSettings)
    {
        this.environment = worldSettings;
    }

    public final Camera getEnvironment()
    {
        return environment;
    }

    public final int getFrameStart()
    {
        return frameStart;
    }

    public final void setFrameStart(int frameStart)
    {
        this.frameStart = frameStart;
    }

    public final int getFrameEnd()
    {
        return frameEnd;
    }

    public final void setFrameEnd(int frameEnd)
    {
        this.frameEnd = frameEnd;
    }

    public final void setRenderSettings(Light renderSettings)
    {
        this.renderSettings = renderSettings;
    }

    public final Light getRenderSettings()
    {
        return renderSettings;
    }

    /**
     * The list itself is returned, not a copy, so additions show up in toString.
     */
    public final List getObjects()
    {
        return objects;
    }

    public final List getLamps()
    {
        return lamps;
    }

    public final List getCameras()
    {
        return cameras;
    }

    public final List getWorlds()
    {
        return worlds;
    }

    public final List getGrids()
    {
        return grids;
    }

    public final List getEmitters()
    {
        return emitters;
    }

    public final List getLattices()
    {
        return lattices;
    }

    public final List getClips()
    {
        return clips;
    }

    /**
     * Environment, frame range and clips are not included in this text.
     */
    public final String toString()
    {
        return name + "{" + renderSettings + " "
                + objects + " "
                + lamps + " "
                + cameras + " "
                + worlds + " "
                + grids + " "
                + emitters + " "
                + lattices + "}";

    }
}
