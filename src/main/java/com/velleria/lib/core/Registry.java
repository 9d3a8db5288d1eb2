package com.velleria.lib.core;

import java.util.ArrayList;

/**
 * Global tables that other code indexes by short ids, for example Registry.bodies[children[i]].
 * All state is static.
 */
public final class Registry {
    
    public static Sequencer scene;
    public static Stage focus;
    public static BodyGroup[] actors;
    public static Stage[] effects;
    public static MeshNode[] meshNodes;
    public static Body[] bodies;
    public static Md5Actor[] meshes;
    public static FogEnvironment sky;
    public static FogEnvironment[] fogs;
    public static Light[] lights;
    public static TextureRef[] textures;
    public static Material[] sprites;
    public static IpoCurve[] sounds;
    public static PathTrack[] fonts;
    public static BgoHeader camera;
    public static CameraNode[] particles;
    public static EmitterNode[] emitters;
    
    /**
     * Constructing an instance replaces every table with null-filled arrays and a new scene. fogs
     * is sized by numObjects. sky, focus and camera are left as they were.
     */
    public Registry(int numObjects, int numBodies, int numMeshNodes, int numMeshes, int numTextures, int numLights, int numSprites,
                int numSounds, int numFonts, int numActors, int numEffects, int numEmitters, int numParticles) {
        fogs = new FogEnvironment[numObjects];
        bodies = new Body[numBodies];
        meshNodes = new MeshNode[numMeshNodes];
        meshes = new Md5Actor[numMeshes];
        textures = new TextureRef[numTextures];
        lights = new Light[numLights];
        sprites = new Material[numSprites];
        sounds = new IpoCurve[numSounds];
        fonts = new PathTrack[numFonts];
        effects = new Stage[numEffects];
        actors = new BodyGroup[numActors];
        emitters = new EmitterNode[numEmitters];
        particles = new CameraNode[numParticles];
        scene = Sequencer.create();
    }
    
    /**
     * focus must be set before searching, since the tree comes from focus.shape.
     */
    public static Body findBody(String name) {
        return (Body) Utils.findByNameInTree(name, bodies, focus.shape.vertexIndicesA);
    }
    
    /**
     * Same requirement: focus must be set.
     */
    public static Light findLight(String name) {
        return (Light) Utils.findByNameInTree(name, lights, focus.shape.vertexIndicesB);
    }
    
    public static EmitterNode findEmitter(String name) {
        return (EmitterNode) Utils.findByName(name, emitters);
    }
    
    public static CameraNode findParticle(String name) {
        return (CameraNode) Utils.findByName(name, particles);
    }
    
    /**
     * Returns a new array sized to the number of matches.
     */
    public static Body[] findBodies(String... names) {
        ArrayList<Entity> list = new ArrayList<>();
        Utils.collectByName(bodies, list, names);
        return list.toArray(new Body[list.size()]);
    }
    
    public static void disposeAll(Entity[] entities) {
        Entity.disposeAll(entities);
    }

}
