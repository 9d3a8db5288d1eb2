package com.velleria.java.model.validation;

import com.velleria.java.blend.model.Triangle;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks if the project meets basic engine restrictions.
 */
public final class MeshValidator {
  private List errors = new ArrayList();

  public final void validate(Project project) throws ValidationException {
    // Meshes with raw data are written as bytes and skip these checks.
    for (Mesh mesh : (List<Mesh>) project.getMeshes()) {
      if (mesh.hasData()) {
        continue;
      }

      // a mesh with face uvs is written with one vertex per face corner,
      // so its vertex count is three times its face count
      boolean hasFaceUvs = ((Triangle) mesh.getFaces().get(0)).getUvs().size() > 0;
      if (hasFaceUvs) {
        // The limit matches putShort, which rejects 32767 and above: 10922 faces give 32766
        // vertices and pass, 10923 fail.
        check(mesh.getFaces().size() * 3 < Short.MAX_VALUE, mesh.getName() + " with face UVs adapted: more than " + Short.MAX_VALUE + " vertices, use vertex UV instead");
        continue;
      }

      check(mesh.getVertices().size() < Short.MAX_VALUE, "more than " + Short.MAX_VALUE + " vertices");
      check(mesh.getFaces().size() < Short.MAX_VALUE, "more than " + Short.MAX_VALUE + " faces");
    }

    // Thrown only after every mesh is checked, so one message lists all failures.
    if (errors.size() > 0) {
      throw new ValidationException(errors);
    }
  }

  private void check(boolean value, String errorMessage) {
    if (!value) {
      errors.add(errorMessage);
    }
  }
}
