/*
 * Runs an export: validates mesh limits, closes the writer's initial stream, normalizes the
 * project with ModelPreparer, encodes it, then rethrows the first write error. Returns the names
 * of the files written.
 */
package com.velleria.java.model.export;

import com.velleria.java.blend.model.Project;
import com.velleria.java.model.normalize.ModelPreparer;
import com.velleria.java.model.validation.MeshValidator;
import com.velleria.java.model.validation.ValidationException;

import java.io.FileNotFoundException;
import java.util.List;

public final class ModelSerializer {
  private ModelFileWriter writer;

  public ModelSerializer(String fileName) throws FileNotFoundException {
    writer = new ModelFileWriter(fileName);
  }

  public final List serialize(Project project) throws ValidationException {
    try {
      new MeshValidator().validate(project);
    } finally {
      // Closes the file the writer opened, which nothing is written to; encode opens its own.
      writer.close();
    }
    new ModelPreparer().process(project);
    writer.encode(project);
    writer.close();
    // Errors recorded during encode surface only here, after the streams are closed.
    writer.rethrowError();

    return writer.getWrittenFiles();
  }
}
