package com.velleria.java.model.normalize;

import com.badlogic.gdx.math.Matrix4;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.transform.Transforms;

public final class BoxUtils {

  /**
   * Object to world: the object's own transform, then each parent's, up to the root, which adds
   * none. Rotations are radians in the model and go to compose in degrees.
   */
  public static Matrix4 worldTransform(SceneObject object) {
    Matrix4 world = new Matrix4();
    for (SceneObject node = object; node.getParent() != null; node = node.getParent()) {
      world.mulLeft(Transforms.compose(node.getLocation(), node.getScale(), Transforms.toDegrees(node.getRotation())));
    }
    return world;
  }
}
