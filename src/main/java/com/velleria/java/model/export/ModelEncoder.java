/*
 * Flattens a Project's model graph into a sequence of primitive writes (int, float, boolean,
 * string, byte array) whose bodies are empty, so a subclass decides how each value is stored.
 * encode writes nine element counts, then each group of elements in the same order as those
 * counts. A subclass can also call the public write methods one at a time to lay out its own file.
 * Compound values reduce to primitives: vectors become three floats, some rotations pass through
 * Transforms.toDegrees first, and missing references become -1. writeMesh must run before
 * writeVertex, because it sets the uv repeat count that writeVertex reads.
 */
package com.velleria.java.model.export;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.velleria.java.blend.model.Camera;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.Cell;
import com.velleria.java.blend.model.Clip;
import com.velleria.java.blend.model.Emitter;
import com.velleria.java.blend.model.Grid;
import com.velleria.java.blend.model.Triangle;
import com.velleria.java.blend.model.Ipo;
import com.velleria.java.blend.model.IpoCurve;
import com.velleria.java.blend.model.TextureLayer;
import com.velleria.java.blend.model.IpoKey;
import com.velleria.java.blend.model.Lattice;
import com.velleria.java.blend.model.Light;
import com.velleria.java.blend.model.Lamp;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.ModelHeader;
import com.velleria.java.blend.model.Node;
import com.velleria.java.blend.model.Project;
import com.velleria.java.blend.model.Property;
import com.velleria.java.blend.model.Range;
import com.velleria.java.blend.model.Scene;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.blend.model.Vertex;
import com.velleria.flicko.screen.ColorFade;
import com.velleria.java.transform.Transforms;
import com.velleria.java.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelEncoder {
  /**
   * Set by writeMesh from the mesh flags and read by writeVertex as the number of times each
   * vertex uv is repeated; between meshes it keeps the last mesh's value.
   */
  private int uvCount;


  /**
   * All nine counts come before any element, so a reader knows every group size up front, and the
   * element loops then follow the same order; encode never calls writeCamera or writeSettings.
   */
  public void encode(Project project) {
    writeInt(project.getLights().size());
    writeInt(project.getTextures().size());
    writeInt(project.getMaterials().size());
    writeInt(project.getIpos().size());
    writeInt(project.getRanges().size());
    writeInt(project.getMeshes().size());
    writeInt(project.getObjects().size());
    writeInt(project.getLamps().size());
    writeInt(project.getScenes().size());

    for (Light light : (List<Light>) project.getLights()) {
      writeLight(light);
    }

    for (Property texture : (List<Property>) project.getTextures()) {
      writeTexture(texture);
    }

    for (Material material : (List<Material>) project.getMaterials()) {
      writeMaterial(material);
    }

    for (Ipo ipo : (List<Ipo>) project.getIpos()) {
      writeIpo(ipo);
    }

    for (Range range : (List<Range>) project.getRanges()) {
      writeRange(range);
    }

    for (Mesh mesh : (List<Mesh>) project.getMeshes()) {
      writeMesh(mesh);
    }

    // The object count above comes from project.getObjects(), while this loop passes writeMedia
    // the values returned by ColorFade.buildTree(...).collectValues().
    for (SceneObject media : (List<SceneObject>) ColorFade.buildTree(project.getObjects()).collectValues()) {
      writeMedia(media);
    }

    for (Lamp lamp : (List<Lamp>) project.getLamps()) {
      writeLamp(lamp);
    }

    for (Scene scene : (List<Scene>) project.getScenes()) {
      writeScene(scene);
    }
  }

  public final void writeLight(Light light) {
    writeInt(light.getId());
    writeString(light.getName());

    writeFloat(light.getStrength());

    writeVector(light.getPosition());
    writeVector(light.getDirection());

    writeFloat(light.getFadeStart());
    writeFloat(light.getFadeEnd());
  }

  public final void writeTexture(Property texture) {
    writeInt(texture.getId());
    writeString(texture.getName());

    // The written value is a load path, not the source path: FileUtils replaces the extension with
    // .png, File.getName drops the directory, and data/bgo/ is prefixed, so a replaced value of
    // textures/wood.png is written as data/bgo/wood.png.
    String textureFile = FileUtils.replaceTextureExtension(texture.getValue(), ".png");
    String loadFileName = "data/bgo/" + new File(textureFile).getName();
    writeString(loadFileName);
  }

  public final void writeMaterial(Material material) {
    writeInt(material.getId());
    writeString(material.getName());

    // Layers are written column by column after one count: all property ids, then all blend
    // modes, times, smooth flags, positions and scales.
    writeInt(material.getChildren().size());
    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      writeInt(layer.getProperty().getId());
    }

    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      // The blend mode is stored as its enum ordinal, so reordering that enum changes the meaning
      // of files already written; the same holds for every other ordinal written here.
      writeInt(layer.getBlendMode().ordinal());
    }

    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      writeFloat(layer.getTime().floatValue());
    }

    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      writeBoolean(layer.isSmooth());
    }

    // presence flag, then the position only when present
    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      writeBoolean(layer.hasPosition());
      if (layer.hasPosition()) {
        writeVector(layer.getPosition());
      }
    }

    // presence flag, then the scale only when present
    for (TextureLayer layer : (List<TextureLayer>) material.getChildren()) {
      writeBoolean(layer.hasScale());
      if (layer.hasScale()) {
        writeVector(layer.getScale());
      }
    }

    // Rotation goes through writeVector, not writeDegrees, so it is written in whatever units the
    // material holds.
    writeVector(material.getLocation());
    writeFloat(material.getShift());

    writeVector(material.getRotation());
    writeFloat(material.getLens());

    writeFloat(material.getBlur());
    writeFloat(material.getFocus());

    writeFloat(material.getClipStart());
    writeFloat(material.getClipEnd());
  }

  public final void writeIpo(Ipo ipo) {
    writeInt(ipo.getId());
    writeString(ipo.getName());
    writeBoolean(ipo.isEdited());

    // Compact ipos have no extra curves list and are written with no curves.
    List curves = ipo.getExtraCurves() == null ? new ArrayList() : ipo.getExtraCurves();
    writeInt(curves.size());
    for (IpoCurve curve : (List<IpoCurve>) curves) {
      // Each curve is written as its channel ordinal, its keyframe count, then frame and value
      // pairs, so a curve with two keys takes 1 + 1 + 2 × 2 = 6 values.
      writeInt(curve.getChannel().ordinal());

      writeInt(curve.getKeyframes().size());
      for (IpoKey keyframe : (List<IpoKey>) curve.getKeyframes()) {
        writeInt(keyframe.getFrame());
        writeFloat(keyframe.getValue());
      }
    }
  }

  public final void writeRange(Range map) {
    writeInt(map.getId());
    writeString(map.getName());

    writeVector(map.getStart());
    // Start is written unchanged, while end is passed through Transforms.toDegrees.
    writeDegrees(map.getEnd());

    writeInt(map.getItems().size());
    // The count comes from map.getItems(), but the nodes are written in the order
    // ColorFade.orderNodes returns.
    for (Node node : (List<Node>) ColorFade.orderNodes(map.getItems())) {
      writeInt(node.getId());
      writeString(node.getName());
      writeVector(node.getPosition());
      writeVector(node.getScale());

      // The quaternion is written as raw x, y, z, w with no degree conversion.
      Quaternion rotation = node.getRotation();
      writeFloat(rotation.x);
      writeFloat(rotation.y);
      writeFloat(rotation.z);
      writeFloat(rotation.w);

      // Root nodes write -1 as their parent id, and children are written as a count plus ids
      // rather than as nested records.
      writeInt(node.getParent() == null ? -1 : node.getParent().getId());

      writeInt(node.getChildren().size());
      for (Node child : (List<Node>) node.getChildren()) {
        writeInt(child.getId());
      }
    }
  }

  public final void writeMesh(Mesh mesh) {
    writeInt(mesh.getId());
    writeString(mesh.getName());
    // Meshes with precomputed data write only id, name, true and the raw bytes, then return; every
    // field below appears only after a false flag.
    writeBoolean(mesh.hasData());

    if (mesh.hasData()) {
      writeBytes(mesh.getData());
      return;
    }

    writeBoolean(mesh.isSmooth());
    writeInt(mesh.getShape().ordinal());

    writeInt(mesh.getBoundPoints().size());
    for (Vector3 point : (List<Vector3>) mesh.getBoundPoints()) {
      writeVector(point);
    }

    // The flags value is both written and stored in uvCount, so each writeVertex call below
    // repeats the uv that many times: with flags 2 and a uv of (0.5, 1), the floats 0.5, 1, 0.5, 1
    // follow the normal.
    writeInt(uvCount = mesh.getFlags());

    // Only the first face is checked, and its uv list picks the layout for the whole mesh, so the
    // mesh needs at least one face; List.get(0) throws on an empty face list.
    boolean hasFaceUvs = ((Triangle) mesh.getFaces().get(0)).getUvs().size() > 0;
    if (!hasFaceUvs) {
      // vertex uvs
      writeInt(mesh.getVertices().size());
      // In the vertex-uv layout the vertex and face counts come first, then all vertices, then
      // each face as the ids of its vertices.
      writeInt(mesh.getFaces().size());

      for (Vertex vertex : (List<Vertex>) mesh.getVertices()) {
        writeVertex(vertex);
      }

      for (Triangle face : (List<Triangle>) mesh.getFaces()) {
        for (Vertex vertex : (List<Vertex>) face.getVertices()) {
          writeInt(vertex.getId());
        }
      }
    } else {
      // face uvs: one vertex copy per face corner, carrying that corner's uv; no face list is written
      List<Triangle> faces = mesh.getFaces();

      List<Vertex> vertices = new ArrayList<>();
      for (Triangle face : faces) {
        int j = 0;
        for (Vertex vertex : (List<Vertex>) face.getVertices()) {
          // Cloning leaves the shared vertex unchanged while each copy gets the uv of its own
          // corner, matched by position j in the face's vertex and uv lists; two faces of three
          // corners give six vertices.
          Vertex facelike = (Vertex) vertex.clone();
          facelike.setUv((Vector2) face.getUvs().get(j++));
          vertices.add(facelike);
        }
      }

      writeInt(vertices.size());
      // The face count is written as 0 and no index list follows, since the vertices are already
      // in corner order.
      writeInt(0);

      for (Vertex vertex : vertices) {
        writeVertex(vertex);
      }
    }
  }

  protected final void writeMedia(SceneObject media) {
    // An object with id 0 writes only its child list (count plus ids) instead of a full record, so
    // the record shape depends on the id.
    if (media.getId() != 0) {
      writeSceneObject(media);
    } else {
      writeIndices(media.getChildren());
    }
  }

  public final void writeSceneObject(SceneObject media) {
    writeInt(media.getId());
    writeString(media.getName());

    // getParent() is dereferenced without a check, so every object reaching here needs a parent;
    // children are written by writeIndices as count plus ids.
    writeInt(media.getParent().getId());
    writeIndices(media.getChildren());

    // -1 marks a missing mesh or ipo.
    writeInt(media.getMesh() == null ? -1 : media.getMesh().getId());
    writeInt(media.getIpo() == null ? -1 : media.getIpo().getId());

    writeVector(media.getLocation());
    writeDegrees(media.getRotation());

    // Empty objects stop after rotation; the others add scale, material ids, and the collision
    // type ordinal, or -1 when there are no physics.
    if (!media.isEmpty()) {
      writeVector(media.getScale());

      writeInt(media.getLayers().size());
      for (Material layer : (List<Material>) media.getLayers()) {
        writeInt(layer.getId());
      }

      writeInt(media.getPhysics() == null ? -1 : media.getPhysics().getCollisionType().ordinal());
    }
  }

  /**
   * Writes position and normal, then the uv uvCount times only when one is set, so a vertex
   * without a uv is exactly six floats long.
   */
  private void writeVertex(Vertex vertex) {
    writeVector(vertex.getPosition());
    writeVector(vertex.getNormal());

    if (vertex.getUv() != null) {
      for (int j = 0; j < uvCount; j++) {
        Vector2 uv = vertex.getUv();
        writeFloat(uv.x);
        writeFloat(uv.y);
      }
    }
  }

  public final void writeLamp(Lamp lamp) {
    writeInt(lamp.getId());
    writeString(lamp.getName());
    writeVector(lamp.getPosition());

    // Direction goes through writeDegrees and attenuation through Transforms.toDegrees, while
    // position and target are written unchanged.
    writeDegrees(lamp.getDirection());
    writeVector(lamp.getTarget());

    writeInt(lamp.getType().ordinal());
    writeFloat(lamp.getEnergy());
    writeFloat(Transforms.toDegrees(lamp.getAttenuation()));

    writeFloat(lamp.getShadowBias());

    writeInt(lamp.getFalloff().ordinal());
    writeFloat(lamp.getSpotSize());

    writeFloat(lamp.getClipStart());
    writeFloat(lamp.getClipEnd());
  }

  /**
   * Not reached from encode in this class; the lighting reference is written as its id, or -1 when
   * absent.
   */
  public final void writeCamera(Camera camera) {
    writeInt(camera.getId());
    writeString(camera.getName());

    writeInt(camera.getProjection().ordinal());
    writeVector(camera.getPosition());

    writeDegrees(camera.getDirection());
    writeFloat(camera.getFov());

    writeFloat(camera.getNear());
    writeFloat(camera.getFar());

    writeInt(camera.getLighting() == null ? -1 : camera.getLighting().getId());
  }

  public final void writeScene(Scene stage) {
    writeInt(stage.getId());
    writeString(stage.getName());

    // Environment and render settings are written as ids and are dereferenced unchecked, so both
    // must be set; the frame bounds are cast to float.
    writeInt(stage.getEnvironment().getId());
    writeFloat((float) stage.getFrameStart());
    writeFloat((float) stage.getFrameEnd());

    writeInt(stage.getRenderSettings().getId());

    writeInt(stage.getCameras().size());
    for (Camera camera : (List<Camera>) stage.getCameras()) {
      writeInt(camera.getId());
    }

    writeInt(stage.getGrids().size());
    for (Grid grid : (List<Grid>) stage.getGrids()) {
      // Each grid writes its bounds min and max, the template cell, width, height and depth, then
      // every cell with no count before the cell list.
      writeVector(grid.getBounds().min);
      writeVector(grid.getBounds().max);

      writeCell(grid.getTemplate());
      writeInt(grid.getWidth());
      writeInt(grid.getHeight());
      writeInt(grid.getDepth());

      for (Cell cell : (List<Cell>) grid.getCellList()) {
        writeCell(cell);
      }
    }

    writeInt(stage.getLattices().size());
    for (Lattice bond : (List<Lattice>) stage.getLattices()) {
      writeInt(bond.getId());
    }

    writeInt(stage.getClips().size());
    for (Clip clip : (List<Clip>) stage.getClips()) {
      writeInt(clip.getId());
      writeInt(clip.getLayer());
      writeString(clip.getName());
      writeInt(clip.getType().ordinal());

      // Source and effect are dereferenced without null checks, so both must exist.
      writeInt(clip.getSource().getId());
      writeInt(clip.getEffect().getId());

      writeFloat((float) clip.getInPoint());
      writeFloat((float) clip.getOutPoint());

      writeFloat((float) clip.getSpeed());
      writeFloat((float) clip.getFadeIn());
      writeFloat((float) clip.getFadeOut());
    }
  }

  private void writeCell(Cell cell) {
    // An empty cell writes a single false; a non-empty one writes true, then object, lamp and
    // emitter id lists each led by its count, then index and level.
    writeBoolean(!cell.isEmpty());
    if (cell.isEmpty()) {
      return;
    }

    writeInt(cell.getLower().size());
    for (SceneObject objectToCull : (List<SceneObject>) cell.getLower()) {
      writeInt(objectToCull.getId());
    }

    writeInt(cell.getMiddle().size());
    for (Lamp lightToCull : (List<Lamp>) cell.getMiddle()) {
      writeInt(lightToCull.getId());
    }

    writeInt(cell.getUpper().size());
    for (Emitter emitterToCull : (List<Emitter>) cell.getUpper()) {
      writeInt(emitterToCull.getId());
    }

    writeInt(cell.getIndex());
    writeInt(cell.getLevel());
  }


  public final void writeVector(Vector3 vector) {
    writeFloat(vector.x);
    writeFloat(vector.y);
    writeFloat(vector.z);
  }

  private void writeDegrees(Vector3 vector) {
    // The whole vector is converted with Transforms.toDegrees before its three floats are written.
    writeVector(Transforms.toDegrees(vector));
  }

  /**
   * Because these primitive writers are empty here, encoding with a plain ModelEncoder produces no
   * output; ModelFileWriter overrides all five.
   */
  public void writeBoolean(boolean value) {
    // do nothing. override.
  }

  public void writeString(String value) {
  }

  public void writeInt(int value) {
  }

  public void writeFloat(float value) {
  }

  public void writeBytes(byte[] value) {
  }

  protected final void writeSettings(ModelHeader settings) {
    // The three header index fields; ModelFileWriter writes them at the start of its models table.
    writeInt(settings.getVertexIndices());
    writeInt(settings.getFaceIndices());
    writeInt(settings.getBoneIndices());
  }

  private void writeIndices(List list) {
    // Every element is cast to SceneObject, so the list must hold only scene objects.
    writeInt(list.size());
    for (SceneObject indexed : (List<SceneObject>) list) {
      writeInt(indexed.getId());
    }
  }
}
