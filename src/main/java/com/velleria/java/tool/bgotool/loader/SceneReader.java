/*
 * Reads a count and then that many scenes, resolving names against lists handed to the
 * constructor: an environment camera, optional render settings, objects, lamps, cameras, worlds,
 * emitters and lattices. Each scene also holds an inline grid block read by a fresh GridReader and
 * a run of clips read through one shared ClipReader. Lookups in the loops here that find no match
 * add null entries instead of failing. Once every scene is read, a second pass sets each clip's
 * source to the scene named by its stored source name and fills a missing effect with the owning
 * scene's environment.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.Clip;
import com.velleria.java.blend.model.Emitter;
import com.velleria.java.blend.model.Lattice;
import com.velleria.java.blend.model.Light;
import com.velleria.java.blend.model.Lamp;
import com.velleria.java.blend.model.Scene;
import com.velleria.java.blend.model.World;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Resources: {@link Scene}.
 * 
 */

public final class SceneReader extends BgoReader {

    private final List lights;
    private final List objects;
    private final List lamps;
    private final List cameras;
    private final List lattices;
    private final List worlds;
    private final List emitters;
    /**
     * Created once per SceneReader, so clips and their stored source names persist across scenes
     * and across readSection calls on this reader.
     */
    private ClipReader clipReader;

    /**
     * Mind the argument order: lattices comes last, after worlds and emitters.
     */
    public SceneReader(List lights, List objects, List lamps, List cameras,
            List worlds, List emitters, List lattices) {
        this.lights = lights;
        this.objects = objects;
        this.lamps = lamps;
        this.cameras = cameras;
        this.lattices = lattices;
        this.worlds = worlds;
        this.emitters = emitters;
        // Clip effects resolve against the same cameras list as scene environments.
        clipReader = new ClipReader(cameras);
    }

    @Override
    public final void readSection(DataInputStream input) throws IOException {
        int totalScene = input.readInt();
        for (int i = 0; i < totalScene; ++i) {
            Scene scene = new Scene();
            scene.setId(getItems().size());
            scene.setName(readString(input));
            // The environment name is always read, and it is resolved against the same cameras
            // list as clip effects.
            scene.setEnvironment(findCameraByName(cameras, readString(input)));
            scene.setFrameStart(input.readInt());
            scene.setFrameEnd(input.readInt());
            // Render settings are looked up in the lights list; when this flag is false, no name
            // is in the stream.
            if (readBoolean(input)) {
                String settingsName = readString(input);
                Light settings = null;
                for (Iterator it = lights.iterator(); it.hasNext();) {
                    Light candidate = (Light) it.next();
                    if (candidate.getName().equals(settingsName)) {
                        settings = candidate;
                        break;
                    }
                }
                scene.setRenderSettings(settings);
            }
            int objectCount = input.readInt();
            for (int j = 0; j < objectCount; ++j) {
                // Each reference is a name resolved against objects.
                scene.getObjects().add(findObjectByName(objects, readString(input)));
            }
            int lampCount = input.readInt();
            for (int j = 0; j < lampCount; ++j) {
                String lampName = readString(input);
                Lamp lamp = null;
                for (Iterator it = lamps.iterator(); it.hasNext();) {
                    Lamp candidate = (Lamp) it.next();
                    if (candidate.getName().equals(lampName)) {
                        lamp = candidate;
                        break;
                    }
                }
                // A name with no match still adds null, so the lamp list length always equals
                // lampCount.
                scene.getLamps().add(lamp);
            }
            int cameraCount = input.readInt();
            for (int j = 0; j < cameraCount; ++j) {
                scene.getCameras()
                        .add(findCameraByName(cameras, readString(input)));
            }
            int effectCount = input.readInt();
            for (int j = 0; j < effectCount; ++j) {
                String effectName = readString(input);
                World effect = null;
                for (Iterator it = worlds.iterator(); it.hasNext();) {
                    World candidate = (World) it.next();
                    if (candidate.getName().equals(effectName)) {
                        effect = candidate;
                        break;
                    }
                }
                scene.getWorlds().add(effect);
            }
            // A new GridReader is made for each scene, so its built-in entries and id numbering
            // start afresh every time.
            GridReader reader = new GridReader();
            scene.getGrids().addAll(reader.readItems(input));
            int particleCount = input.readInt();
            for (int j = 0; j < particleCount; ++j) {
                String particleName = readString(input);
                Emitter particle = null;
                for (Iterator it = emitters.iterator(); it.hasNext();) {
                    Emitter candidate = (Emitter) it.next();
                    if (candidate.getName().equals(particleName)) {
                        particle = candidate;
                        break;
                    }
                }
                scene.getEmitters().add(particle);
            }
            int groupCount = input.readInt();
            for (int j = 0; j < groupCount; ++j) {
                String groupName = readString(input);
                Lattice group = null;
                for (Iterator it = lattices.iterator(); it.hasNext();) {
                    Lattice candidate = (Lattice) it.next();
                    if (candidate.getName().equals(groupName)) {
                        group = candidate;
                        break;
                    }
                }
                scene.getLattices().add(group);
            }
            int effectCurveCount = input.readInt();
            for (int j = 0; j < effectCurveCount; ++j) {
                // Clips accumulate in the shared clipReader across all scenes in this section.
                Clip effectCurve = (Clip) clipReader.readLastItem(input);
                scene.getClips().add(effectCurve);
            }
            addItem(scene);
        }
        // Linking waits until every scene is read, because a clip may name a scene that appears
        // later. getItems() covers every scene this reader holds, so clips from earlier calls are
        // relinked too.
        List scenes = getItems();
        for (Iterator snIt = scenes.iterator(); snIt.hasNext();) {
            Scene scene = (Scene) snIt.next();
            for (Iterator ecIt = scene.getClips().iterator(); ecIt.hasNext();) {
                Clip effectCurve = (Clip) ecIt.next();
                // The lookup is by clip instance; the name was stored when clipReader read that
                // clip.
                String sourceName = clipReader.nameOf(effectCurve);
                Scene source = null;
                for (Iterator srcIt = scenes.iterator(); srcIt.hasNext();) {
                    Scene candidate = (Scene) srcIt.next();
                    // The first scene with a matching name wins; if none matches, the source is
                    // set to null.
                    if (candidate.getName().equals(sourceName)) {
                        source = candidate;
                        break;
                    }
                }
                effectCurve.setSource(source);
                // Only clips with no effect get the scene's environment. For example, a clip in
                // the second scene read without an effect takes the second scene's environment.
                if (effectCurve.getEffect() == null) {
                    effectCurve.setEffect(scene.getEnvironment());
                }
            }
        }
    }

}
