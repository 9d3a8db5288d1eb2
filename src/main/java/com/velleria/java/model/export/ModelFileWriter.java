/*
 * Writes a project as several binary files: a models table holding every element group back to
 * back, one file per mesh, and a bgo file describing the table's layout. During the first pass an
 * OffsetTracker records each group's start and each element's position inside its group. The
 * second pass pops those records in the same order to build the bgo file, so the group order in
 * both passes must match. Every int from the encoder becomes a 16-bit short, and failures are
 * recorded rather than thrown, to be surfaced later by rethrowError.
 */
package com.velleria.java.model.export;

import com.velleria.java.blend.model.Camera;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.Emitter;
import com.velleria.java.blend.model.Ipo;
import com.velleria.java.blend.model.Lattice;
import com.velleria.java.blend.model.Light;
import com.velleria.java.blend.model.Lamp;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.ModelHeader;
import com.velleria.java.blend.model.NamedElement;
import com.velleria.java.blend.model.Project;
import com.velleria.java.blend.model.Property;
import com.velleria.java.blend.model.Range;
import com.velleria.java.blend.model.Scene;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.blend.model.World;
import com.velleria.java.files.FileUtils;

import com.badlogic.gdx.math.Vector3;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports the project as a set of binary files.
 */
public final class ModelFileWriter extends StreamWriter {
  /**
   * Prefix for every output file; each path and optional element id is appended to it.
   */
  private String baseName;
  /**
   * Names of every file opened, in first-open order, with duplicates skipped.
   */
  private List writtenFiles;
  private OffsetTracker offsets;


  public ModelFileWriter(String baseName) throws FileNotFoundException {
    // The superclass opens baseName.tmp as the initial stream; encode replaces it with its own
    // streams.
    super(baseName + ".tmp");
    this.baseName = baseName;
    writtenFiles = new ArrayList();
  }


  @Override
  public final void encode(Project project) {
    try {
      stream = openOutput("/tables/models", null);
      offsets = new OffsetTracker(stream);
      // On a freshly opened stream this empty begin and end pair records 0 and 0, which the first
      // two pops in the bgo pass consume.
      offsets.beginSection();
      offsets.endSection();

      ModelHeader modelHeader = project.getSettings();
      writeSettings(modelHeader);

      offsets.beginSection();
      for (Scene scene : (List<Scene>) project.getScenes()) {
        // endSection runs before each element, so it records that element's offset from the group
        // start: elements of 10 and 14 bytes record 0 and 10. Settings are three shorts, so this
        // group starts at byte 6.
        offsets.endSection();
        writeScene(scene);

      }

      offsets.beginSection();
      for (Light light : (List<Light>) project.getLights()) {
        offsets.endSection();
        writeLight(light);

      }

      offsets.beginSection();
      for (Lamp lamp : (List<Lamp>) project.getLamps()) {
        offsets.endSection();
        writeLamp(lamp);

      }

      offsets.beginSection();
      for (World world : (List<World>) project.getWorlds()) {
        offsets.endSection();
        writeInt(world.getId());
        writeString(world.getName());

        writeInt(world.getTextures().size());
        for (NamedElement texture : (List<NamedElement>) world.getTextures()) {
          writeInt(texture.getId());
        }

      }

      offsets.beginSection();
      for (SceneObject media : (List<SceneObject>) project.getObjects()) {
        offsets.endSection();
        writeMedia(media);
      }

      offsets.beginSection();
      for (Material material : (List<Material>) project.getMaterials()) {
        offsets.endSection();
        writeMaterial(material);

      }

      offsets.beginSection();
      for (Property texture : (List<Property>) project.getTextures()) {
        offsets.endSection();
        writeTexture(texture);

      }

      offsets.beginSection();
      for (Ipo ipo : (List<Ipo>) project.getIpos()) {
        offsets.endSection();
        writeIpo(ipo);

      }

      offsets.beginSection();
      for (Lattice lattice : (List<Lattice>) project.getLattices()) {
        offsets.endSection();

        writeInt(lattice.getId());
        writeString(lattice.getName());

        writeFloat(lattice.getStrength());
        writeBoolean(lattice.isEnabled());

        writeInt(lattice.getPoints().size());
        for (Vector3 point : (List<Vector3>) lattice.getPoints()) {
          writeVector(point);
        }
      }

      offsets.beginSection();
      for (Range range : (List<Range>) project.getRanges()) {
        offsets.endSection();
        writeRange(range);
      }

      offsets.beginSection();
      for (Emitter particle : (List<Emitter>) project.getEmitters()) {
        offsets.endSection();

        writeInt(particle.getId());
        writeString(particle.getName());
        writeInt(particle.getParent() == null ? -1 : particle.getParent().getId());
        writeVector(particle.getLocation());
        writeVector(particle.getRotation());

        writeFloat(particle.getDensity());
        writeString(particle.getParticles().getName());
        writeBoolean(particle.isVisible());
      }

      offsets.beginSection();
      for (Camera camera : (List<Camera>) project.getCameras()) {
        offsets.endSection();
        writeCamera(camera);
      }

      // Stores the total length of the models table before the stream closes.
      offsets.finish();
      stream.close();
    } catch (Exception e) {
      // Any failure here, including a value too large for a short, stops the export before meshes
      // or the bgo file are written.
      recordError(e);
      return;
    }

    // mesh in separate files
    try {
      for (Mesh mesh : (List<Mesh>) project.getMeshes()) {
        // Each mesh goes to its own file named /meshes/ plus its id, for example /meshes/7 for id
        // 7.
        stream = openOutput("/meshes/", mesh);
        writeMesh(mesh);
        stream.close();
      }

      // main file
      stream = openOutput("/tables/bgo", null);

      int tableSize = offsets.getEndOffset();

      ModelHeader settings = project.getSettings();
      // This pop and the next take the two zeros recorded by the leading empty pair.
      int settingsSize = offsets.popSectionSize();
      int fileVersion = 1;

      putInt(tableSize);
      putInt(settingsSize);
      putShort(fileVersion);

      int sectionSize = offsets.popSectionSize();
      putInt(sectionSize);
      // These calls must follow the first pass's group order, because each pops its group's
      // entries from the front of the shared queue.
      writeOffsetTable(project.getScenes());
      writeOffsetTable(project.getLights());
      writeOffsetTable(project.getLamps());
      writeOffsetTable(project.getWorlds());
      writeOffsetTable(project.getObjects());
      writeOffsetTable(project.getMaterials());
      writeOffsetTable(project.getTextures());
      writeOffsetTable(project.getIpos());
      writeOffsetTable(project.getLattices());
      writeOffsetTable(project.getRanges());
      writeOffsetTable(project.getEmitters());
      writeOffsetTable(project.getCameras());

      // meshes
      putShort(project.getMeshes().size());

      stream.close();
    } catch (Exception e) {
      recordError(e);
    }
  }

  // section start, item count, then one recorded offset per item
  private void writeOffsetTable(List list) {
    putInt(offsets.popSectionSize());

    putShort(list.size());
    // Pops as many entries as the list holds now, so no list may change size between the two
    // passes.
    for (int i = 0; i < list.size(); i++) {
      putInt(offsets.popSectionSize());
    }
  }


  @Override
  public final void writeInt(int value) {
    // Every encoder int is narrowed to a short, and putShort rejects Short.MAX_VALUE or more, so
    // ids and counts must stay below 32767.
    putShort(value);
  }

  @Override
  public final void writeFloat(float value) {
    putFloat(value);
  }

  @Override
  public final void writeBoolean(boolean value) {
    putBoolean(value);
  }

  @Override
  public final void writeString(String value) {
    putString(value);
  }

  @Override
  public final void writeBytes(byte[] value) {
    putBytes(value);
  }


  public final List getWrittenFiles() {
    return writtenFiles;
  }


  private DataOutputStream openOutput(String path, NamedElement element) throws FileNotFoundException {
    // The name is recorded before the open, so a file whose open fails still appears in
    // getWrittenFiles.
    String fileName = baseName + path + (element == null ? "" : element.getId());
    if (!writtenFiles.contains(fileName)) {
      writtenFiles.add(fileName);
    }

    return FileUtils.openDataOutput(fileName);
  }
}
