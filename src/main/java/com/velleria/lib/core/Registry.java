/*
 * Global static tables of every loaded scene object, addressed by the short indices that nodes
 * store, such as child and parent indices into bodies. Constructing an instance is what resets
 * them. The find methods look objects up by name, and body and light lookups are limited to the
 * indices of the focused stage's shape.
 */
package com.velleria.lib.core;

import java.util.ArrayList;

public final class Registry {
    
    public static Sequencer sequencer;
    public static Stage focus;
    public static BodyGroup[] actors;
    public static Stage[] stages;
    public static MeshNode[] meshNodes;
    public static Body[] bodies;
    public static Md5Actor[] meshes;
    public static FogEnvironment sky;
    public static FogEnvironment[] fogs;
    public static Light[] lights;
    public static TextureRef[] textures;
    public static Material[] materials;
    public static IpoCurve[] ipos;
    public static PathTrack[] paths;
    public static BgoHeader header;
    public static CameraNode[] cameras;
    public static EmitterNode[] emitters;
    
    /**
     * Constructing an instance replaces every table with null-filled arrays and a new
     * sequencer. fogs is sized by numFogs. sky, focus and header are left as they were.
     */
    public Registry(int numFogs, int numBodies, int numMeshNodes, int numMeshes, int numTextures, int numLights, int numMaterials,
                int numIpos, int numPaths, int numActors, int numStages, int numEmitters, int numCameras) {
        fogs = new FogEnvironment[numFogs];
        bodies = new Body[numBodies];
        meshNodes = new MeshNode[numMeshNodes];
        meshes = new Md5Actor[numMeshes];
        textures = new TextureRef[numTextures];
        lights = new Light[numLights];
        materials = new Material[numMaterials];
        ipos = new IpoCurve[numIpos];
        paths = new PathTrack[numPaths];
        stages = new Stage[numStages];
        actors = new BodyGroup[numActors];
        emitters = new EmitterNode[numEmitters];
        cameras = new CameraNode[numCameras];
        sequencer = Sequencer.create();
    }
    
    public static Body findBody(String name) {
        // focus must be set, and only bodies listed in focus.shape.bodyIndices are searched.
        return (Body) Utils.findByNameInTree(name, bodies, focus.shape.bodyIndices);
    }
    
    public static Light findLight(String name) {
        return (Light) Utils.findByNameInTree(name, lights, focus.shape.lightIndices);
    }
    
    public static EmitterNode findEmitter(String name) {
        // Emitter and camera lookups scan the whole table, not just the focused stage.
        return (EmitterNode) Utils.findByName(name, emitters);
    }
    
    public static CameraNode findCamera(String name) {
        return (CameraNode) Utils.findByName(name, cameras);
    }
    
    public static Body[] findBodies(String... names) {
        // Matches are gathered into a list and copied into a Body array sized to the number of
        // matches, which is empty when no name matches.
        ArrayList<Entity> list = new ArrayList<>();
        Utils.collectByName(bodies, list, names);
        return list.toArray(new Body[list.size()]);
    }
    
    public static void disposeAll(Entity[] entities) {
        Entity.disposeAll(entities);
    }

}
