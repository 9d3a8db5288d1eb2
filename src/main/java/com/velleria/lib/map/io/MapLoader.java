/*
 * Builds a stage and its registries from the table archive and from per-mesh files. load seeks the
 * stage record by name and reads its grids and entries. It then follows the stage's index lists to
 * fog, light, camera, emitter and path records, and walks the body tree recursively, reading
 * materials, textures and animations on first use. The archive is then closed, body ids are
 * compacted by IdRemapper, meshes are read from their own files, and the loaded objects are
 * updated. The input field is shared state: it points at the reader's stream while the archive is
 * parsed and at a mesh file's stream inside loadMesh.
 */
package com.velleria.lib.map.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.lib.asset.MD5Loader;
import com.velleria.lib.scene.motion.CurveMotion;
import com.velleria.lib.scene.motion.Runner;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.ControlNode;
import com.velleria.lib.core.FogEnvironment;
import com.velleria.lib.core.FrameSprite;
import com.velleria.lib.core.IndexSet;
import com.velleria.lib.core.IpoCurve;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.MeshNode;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.PathTrack;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.SpatialGrid;
import com.velleria.lib.core.SpriteBase;
import com.velleria.lib.core.Stage;
import com.velleria.lib.core.TextureRef;
import com.velleria.lib.core.Utils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class MapLoader {
	/**
	 * Current source; null after closeStream, so code that reads the archive must fetch it again
	 * with getStream.
	 */
	private DataInputStream input;
	private BgoReader bgoReader;
	private Registry level;
	private String basePath;
	/**
	 * Static scratch for the animation index of the record just read. Node 0 records store none,
	 * so for those it is set to -1.
	 */
	private static short animationIndex;

	public MapLoader(String mapDirectory) {
		this.basePath = mapDirectory;
		this.bgoReader = new BgoReader(mapDirectory + "/tables/bgo", mapDirectory + "/tables/models");
		// The registry is given the table entry counts and the index file's trailing short.
		this.level = new Registry(bgoReader.countTable2(), bgoReader.countTable5(), bgoReader.getDataOffset(), bgoReader.countTable10(),
		                bgoReader.countTable7(), bgoReader.countTable3(), bgoReader.countTable6(), bgoReader.countTable8(),
		                bgoReader.countTable9(), bgoReader.countTable4(), bgoReader.countTable1(), bgoReader.countTable11(),
		                bgoReader.countTable12());
		Registry.header = bgoReader.getHeader();
	}

	/**
	 * Closes any open source and the reader, and drops this loader's reference to the registry.
	 */
	public final void dispose() {
		closeStream();
		bgoReader.close();
		level = null;
	}

	public final Stage load(String stageName, NodeFactory nodeFactory) {
		try {
			// Fetched again on each load, because closeStream and loadMesh leave the field null.
			input = bgoReader.getStream();
			bgoReader.seekByName(stageName);
			// seekByName leaves the stream at the start of the record, so its id and name are read
			// here.
			short stageId = input.readShort();
			String storedName = input.readUTF();
			short cameraIndex = input.readShort();
			float fromFrame = input.readFloat();
			float toFrame = input.readFloat();
			short fogIndex = input.readShort();
			short[] cameraIds = Utils.readShorts(input.readShort(), input);
			// Each grid holds its bounds, one fallback index set and a dimW×dimH×dimD grid of index
			// sets. For example, a 2×2×1 grid reads 4 sets after the fallback set.
			SpatialGrid[] grids = new SpatialGrid[input.readShort()];
			for (int i = 0; i < grids.length; i++) {
				Vector3 min = Utils.readVector3(input);
				Vector3 max = Utils.readVector3(input);
				BoundingBox bounds = new BoundingBox(min, max);
				IndexSet fallbackCell = readIndexSet();
				short dimW = input.readShort();
				short dimH = input.readShort();
				short dimD = input.readShort();
				IndexSet[][][] cells = new IndexSet[dimW][dimH][dimD];
				for (int x = 0; x < dimW; x++)
					for (int y = 0; y < dimH; y++)
						for (int z = 0; z < dimD; z++)
							cells[x][y][z] = readIndexSet();
				grids[i] = SpatialGrid.create((short) 0, null, bounds, cells, fallbackCell);
			}
			Stage stage = Stage.create(stageId, storedName, cameraIndex, fromFrame, toFrame, fogIndex, cameraIds, grids,
			                Utils.readShorts(input.readShort(), input), readEntries());
			Registry.stages[stage.typeId] = stage;
			Registry.focus = stage;
			// The fog record sits at the stage's fogIndex in table 2. The sky lookup below finds
			// it only if the fog's typeId equals that index.
			bgoReader.seekTable2Entry(stage.fogIndex);
			FogEnvironment fog = FogEnvironment.create(input.readShort(), input.readUTF(), input.readFloat(), Utils.readRgbColor(input),
			                Utils.readRgbColor(input), input.readFloat(), input.readFloat());
			Registry.fogs[fog.typeId] = fog;
			Registry.sky = Registry.fogs[stage.fogIndex];
			int w = 0;
			while (w < stage.shape.lightIndices.length) {
				short lightIndex = stage.shape.lightIndices[w];
				bgoReader.seekTable3Entry(lightIndex);
				short typeId = input.readShort();
				String name = input.readUTF();
				Vector3 offset = Utils.readVector3(input);
				Vector3 direction = Utils.readVector3(input);
				Color color = Utils.readRgbColor(input);
				// Java evaluates arguments left to right, so the short read inside this call comes
				// after the color and before the three floats, matching the record layout.
				Light light = Light.create(typeId, name, input.readShort(), offset, direction, color,
								input.readFloat(), input.readFloat(), input.readFloat(), input.readShort(),
								input.readFloat(), input.readFloat(), input.readFloat());
				Registry.lights[light.typeId] = light;
				++w;
			}
			w = 0;
			while (w < stage.cameraIndices.length) {
				short actorIndex = stage.cameraIndices[w];
				bgoReader.seekTable12Entry(actorIndex);
				// Assigning animationIndex inside the argument list matches the record layout,
				// where the animation index is the camera's last field.
				CameraNode camera = CameraNode.create(input.readShort(), input.readUTF(), input.readShort(),
								Utils.readVector3(input), Utils.readVector3(input),
								input.readFloat(), input.readFloat(), input.readFloat(),
								animationIndex = input.readShort());
				Registry.cameras[camera.typeId] = camera;
				// loadAnimation moves the shared stream. That is harmless here because the next
				// record is reached by its own seek. An animation already loaded is shared.
				if (animationIndex != -1) {
					if (Registry.ipos[animationIndex] == null) loadAnimation(animationIndex);
					camera.controller = new Runner(camera, new CurveMotion(camera, Registry.ipos[animationIndex]));
				}
				++w;
			}
			w = 0;
			while (w < stage.shape.emitterIndices.length) {
				short emitterIndex = stage.shape.emitterIndices[w];
				bgoReader.seekTable11Entry(emitterIndex);
				EmitterNode emitter = EmitterNode.create(input.readShort(), input.readUTF(), input.readShort(),
								Utils.readVector3(input), Utils.readVector3(input),
								input.readFloat(), input.readUTF(), input.readBoolean());
				Registry.emitters[emitter.typeId] = emitter;
				++w;
			}
			w = 0;
			while (w < stage.pathIndices.length) {
				short actorPathIndex = stage.pathIndices[w];
				bgoReader.seekTable9Entry(actorPathIndex);
				PathTrack path = PathTrack.create(input.readShort(), input.readUTF(), input.readFloat(), input.readBoolean(),
								Utils.readFloats(input.readShort() * 3, input));
				Registry.paths[path.typeId] = path;
				++w;
			}
			// Must finish before the archive is closed, because body, material, texture and
			// animation records are all read from it.
			loadNodes(stage.shape.bodyIndices, nodeFactory);
			// clean up stream
			bgoReader.close();
			closeStream();
			// remapping
			IdRemapper.remap(stage);
			w = 0;
			while (w < Registry.textures.length) {
				if (Registry.textures[w] != null)
					Registry.textures[w].update();
				++w;
			}
			// IdRemapper leaves meshNodeIndex unchanged, so it still names a file under meshes.
			loadNodeMeshes(stage.shape.bodyIndices);
			w = 0;
			while (w < Registry.emitters.length) {
				if (Registry.emitters[w] != null)
					Registry.emitters[w].update();
				++w;
			}
			w = 0;
			while (w < Registry.bodies.length) {
				if (Registry.bodies[w] != null)
					Registry.bodies[w].update();
				++w;
			}
			Registry.fogs[stage.fogIndex].update();
			if (stage.children != null) {
				w = 0;
				while (w < stage.children.length) {
					stage.children[w].update();
					++w;
				}
			}
			stage.update();
			Registry.sequencer.setStage(stage);
			System.gc();
			return stage;
		} catch (Throwable thrown) {
			// Any failure, checked or not, propagates unchanged.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads names from table 1 until an entry lookup or a read fails. An index past the table
	 * throws ArrayIndexOutOfBoundsException, which ends the loop. Once load has closed the reader,
	 * the first seek fails and the result is empty.
	 */
	public final String[] listTableNames() {
		int entry = 0;
		ArrayList<String> stageNames = new ArrayList<String>();
		input = bgoReader.getStream();
		try {
			while (true) {
				bgoReader.seekTable1Entry((short) entry++);
				// Skips the record's leading short before its name.
				input.readShort();
				stageNames.add(input.readUTF());
			}
		} catch (Exception e) {
			// end of the name table
		}
		return stageNames.toArray(new String[stageNames.size()]);
	}

	public final Registry getLevel() {
		return level;
	}

	/**
	 * Reads one mesh from meshes/modelId under the map directory through the shared input field,
	 * and closes it before returning, which leaves input null. The record's stored id, not
	 * modelId, picks the registry slot.
	 */
	private MeshNode loadMesh(int modelId) {
		try {
			String fileName = basePath + "/meshes/" + modelId;
			input = new DataInputStream(new BufferedInputStream(Gdx.app.getFiles().internal(fileName).read(), 8192));
			MeshNode mesh;
			short meshId = input.readShort();
			String name = input.readUTF();
			boolean md5 = input.readBoolean();
			if (md5) {
				mesh = MeshNode.create(meshId, name, MD5Loader.load(meshId, input, false));
			} else {
				// Non-MD5 layout: mirrored flag, vertex color, a counted vertex list, flags,
				// vertex and triangle counts, then the vertex floats and triangle indices.
				boolean mirrored = input.readBoolean();
				short vertexColor = input.readShort();
				Vector3[] animatedVertices = Utils.readVector3s(input.readShort(), input);
				short flags = input.readShort();
				short numVertices = input.readShort();
				short numTriangles = input.readShort();
				// Vertex data is numVertices times stride(flags) floats, and each triangle takes
				// three shorts. For example, 10 vertices at a stride of 8 read 80 floats, and 4
				// triangles read 12 shorts. Zero triangles read nothing and pass null.
				mesh = MeshNode.create(meshId, name, mirrored,
								Utils.readFloats(numVertices * MeshNode.stride(flags), input),
								numTriangles == 0 ? null : Utils.readShorts(numTriangles * 3, input),
								new short[0], flags, vertexColor, animatedVertices);
			}
			Registry.meshNodes[mesh.typeId] = mesh;
			// close stream
			closeStream();
			return mesh;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the table 8 record animNdx through the archive stream, which moves its position, and
	 * stores the curve under its stored id. After the name and loop flag come a curve count and,
	 * for each curve, an id, a key count and interleaved short key and float value pairs. A curve
	 * with 2 keys reads short, short, then short, float, short, float.
	 */
	private IpoCurve loadAnimation(short animNdx) throws IOException {
		bgoReader.seekTable8Entry(animNdx);
		short animId = input.readShort();
		String name = input.readUTF();
		boolean loop = input.readBoolean();
		short curves[] = new short[input.readShort()];
		short curveKeys[][] = new short[curves.length][];
		float curveVals[][] = new float[curves.length][];
		for (int curve = 0; curve < curves.length; curve++) {
			curves[curve] = input.readShort();
			curveKeys[curve] = new short[input.readShort()];
			curveVals[curve] = new float[curveKeys[curve].length];
			for (int i = 0; i < curveKeys[curve].length; i++) {
				curveKeys[curve][i] = input.readShort();
				curveVals[curve][i] = input.readFloat();
			}
		}
		IpoCurve ipo = IpoCurve.create(animId, name, loop, curves, curveKeys, curveVals);
		Registry.ipos[ipo.typeId] = ipo;
		return ipo;
	}

	/**
	 * Loads each listed body not yet in Registry.bodies, depth first: a body's children load right
	 * after it. Bodies already present are skipped, so a body listed twice is read once. The skip
	 * test uses the list index while the store uses the record's typeId, so the two agree only
	 * when they are equal.
	 */
	private void loadNodes(short[] nodes, NodeFactory nodeFactory) throws IOException {
		int idx = 0;
		while (idx < nodes.length) {
			if (Registry.bodies[nodes[idx]] == null) {
				short nodeIndex = nodes[idx];
				bgoReader.seekTable5Entry(nodeIndex);
				// Record 0 is the root and stores only its child list. The other scratch fields
				// keep what the previous record left; the root has no animation.
				if (nodeIndex == 0) {
					emptyNode.typeId = nodeIndex;
					emptyNode.children = Utils.readShorts(input.readShort(), input);
					animationIndex = -1;
				} else {
					emptyNode.typeId = input.readShort();
					emptyNode.name = input.readUTF();
					emptyNode.parentIndex = input.readShort();
					emptyNode.children = Utils.readShorts(input.readShort(), input);
					emptyNode.meshNodeIndex = input.readShort();
					animationIndex = input.readShort();
					emptyNode.position = Utils.readVector3(input);
					emptyNode.rotation = Utils.readVector3(input);
					// Scale, material list and type are stored only when meshNodeIndex is not -1; other
					// records end after rotation.
					if (emptyNode.meshNodeIndex != -1) {
						emptyNode.scale = Utils.readVector3(input);
						emptyNode.materialIndices = Utils.readShorts(input.readShort(), input);
						emptyNode.type = input.readShort();
					}
				}
				// node starts as the shared scratch body and is replaced below by a new body
				// before the recursive call, which reuses the scratch.
				Body node = emptyNode;
				if (node.meshNodeIndex != -1) {
					for (int l = 0; l < node.materialIndices.length; l++) {
						if (Registry.materials[node.materialIndices[l]] == null) {
							short materialIndex = node.materialIndices[l];
							bgoReader.seekTable6Entry(materialIndex);
							short id = input.readShort();
							String name = input.readUTF();
							short textureIds[];
							// textureIds is read first, inside the argument, so its length is also
							// the count of bone ids, floats and flags that follow.
							short boneIds[] = Utils.readShorts((textureIds = Utils.readShorts(input.readShort(), input)).length, input);
							float uvIndex[] = Utils.readFloats(textureIds.length, input);
							boolean flipped[] = Utils.readBooleans(textureIds.length, input);
							Vector3 baseVertices[] = new Vector3[textureIds.length];
							Vector3 bones[] = new Vector3[textureIds.length];
							// Each slot has a presence flag; absent slots stay null in the arrays
							// passed to verticesToMatrices.
							for (int s = 0; s < textureIds.length; s++)
								if (input.readBoolean())
									baseVertices[s] = Utils.readVector3(input);
							for (int s = 0; s < textureIds.length; s++)
								if (input.readBoolean())
									bones[s] = Utils.readVector3(input);
							Matrix4 transforms[] = Utils.verticesToMatrices(baseVertices, bones);
							Material material = Material.create(id, name, Utils.readRgbaColor(input),
											Utils.readRgbColor(input), input.readFloat(), input.readFloat(),
											input.readFloat(), input.readFloat(), input.readFloat(),
											textureIds, boneIds, uvIndex, flipped, transforms);
							Registry.materials[material.typeId] = material;
							int s = 0;
							while (s < material.textureIds.length) {
								// Each texture is read once; later materials that share its id
								// reuse the registered one.
								if (Registry.textures[material.textureIds[s]] == null) {
									short textureIndex = material.textureIds[s];
									bgoReader.seekTable7Entry(textureIndex);
									TextureRef texture = TextureRef.create(input.readShort(), input.readUTF(), input.readUTF(),
													TextureFilter.Linear, TextureWrap.Repeat);
									Registry.textures[texture.typeId] = texture;
								}
								++s;
							}
						}
					}
				}
				// Root, mesh-less and mesh records each use a different factory; only mesh bodies
				// go through the caller's NodeFactory.
				if (node.typeId == 0)
					node = Body.createRoot(node.children);
				else if (node.meshNodeIndex == -1)
					node = Body.createSimple(node.typeId, node.name, node.parentIndex, node.position,
									node.rotation, animationIndex);
				else
					node = nodeFactory.createBody(node.typeId, node.name, node.parentIndex, node.children, node.position,
									node.rotation, node.scale, node.meshNodeIndex, animationIndex, node.type,
									node.materialIndices);
				Registry.bodies[node.typeId] = node;
				// animationIndex still holds this record's value here: loadAnimation does not
				// change it, and the recursion that does comes after.
				if (animationIndex != -1) {
					if (Registry.ipos[animationIndex] == null) loadAnimation(animationIndex);
					node.controller = new Runner(node, new CurveMotion(node, Registry.ipos[animationIndex]));
				}
				if (node.children != null)
					loadNodes(node.children, nodeFactory);
			}
			++idx;
		}
	}

	/**
	 * Static, so it is shared by every loader. Each record overwrites it, so its values must be
	 * copied into a new body before the next record is read.
	 */
	private static final Body emptyNode = Body.create((short) 0, "", (short) 0, null, null, null, null, (short) 0,
					(short) 0, (short) 0, null); // reusable scratch node

	/**
	 * Walks the same tree as loadNodes, now by the remapped ids, and reads each mesh file once.
	 * Every listed body must be present.
	 */
	private void loadNodeMeshes(short[] nodes) {
		int idx = 0;
		while (idx < nodes.length) {
			Body node = Registry.bodies[nodes[idx]];
			if (node.meshNodeIndex != -1 && Registry.meshNodes[node.meshNodeIndex] == null)
				loadMesh(node.meshNodeIndex);
			if (node.children != null)
				loadNodeMeshes(node.children);
			++idx;
		}
	}

	private IndexSet readIndexSet() throws IOException {
		boolean notNull;
		// A false flag gives an empty set; otherwise three counted short lists follow, then two
		// shorts.
		return !(notNull = input.readBoolean()) ? IndexSet.empty()
						: IndexSet.create(Utils.readShorts(input.readShort(), input), Utils.readShorts(input.readShort(), input),
										Utils.readShorts(input.readShort(), input), input.readShort(), input.readShort());
	}

	private SpriteBase[] readEntries() throws IOException {
		SpriteBase[] frames;
		// Every entry stores all eleven fields. Only state 4 builds a ControlNode with the
		// trailing floats, but the floats are always read so that the next entry starts aligned.
		frames = new SpriteBase[this.input.readShort()];
		for (int i = 0; i < frames.length; ++i) {
			short typeId = this.input.readShort();
			short iconRef = this.input.readShort();
			String text = this.input.readUTF();
			short state = this.input.readShort();
			short guiAnim = this.input.readShort();
			short sfxIdx = this.input.readShort();
			float from = this.input.readFloat();
			float to = this.input.readFloat();
			float texAspect = this.input.readFloat();
			float meshAspect = this.input.readFloat();
			float scaleX = this.input.readFloat();
			if (state == 4) {
				frames[i] = ControlNode.create(typeId, text, iconRef, state, guiAnim, sfxIdx, from, to, texAspect, meshAspect,
								scaleX);
				continue;
			}
			frames[i] = FrameSprite.create(typeId, text, iconRef, state, guiAnim, sfxIdx);
		}
		return frames;
	}

	/**
	 * Close errors are ignored, and input is nulled either way.
	 */
	private void closeStream() {
		try {
			if (this.input != null) this.input.close();
		} catch (Exception exception) {
		} finally {
			this.input = null;
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so nothing is checked at run time and the original throwable is
		// rethrown with its own type.
		throw (T) thrown;
	}
}
