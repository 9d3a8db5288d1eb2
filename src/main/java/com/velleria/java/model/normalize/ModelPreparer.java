package com.velleria.java.model.normalize;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.Cell;
import com.velleria.java.blend.model.Grid;
import com.velleria.java.blend.model.TextureLayer;
import com.velleria.java.blend.model.Lamp;
import com.velleria.java.blend.model.Project;
import com.velleria.java.blend.model.Scene;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.blend.model.Scope;
import com.velleria.java.blend.model.Scoped;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the grids of every scene from its objects, lamps and emitters. The first grid's cell lists
 * everything the scene loads (and shows, when the scene has no grids of its own); the second
 * grid's cell what is always shown (scope all). In the scene's own grids an element goes to the
 * template cell of each grid it touches (scope zone) or to the cells it touches (scope subzone).
 */
public final class ModelPreparer {

  public final void process(Project project) {
    for (Scene scene : (List<Scene>) project.getScenes()) {
      List grids = scene.getGrids();
      for (int i = 2; i < grids.size(); i++) {
        setCellBounds((Grid) grids.get(i));
      }

      // Children of an object with a mesh are loaded and drawn through it, so only objects under
      // the root or under an empty are listed.
      List elements = new ArrayList();
      for (SceneObject object : (List<SceneObject>) scene.getObjects()) {
        if (object.getParent().isEmpty()) {
          elements.add(object);
        }
      }
      elements.addAll(scene.getLamps());
      elements.addAll(scene.getEmitters());

      Grid world = (Grid) grids.get(0);
      Grid always = (Grid) grids.get(1);
      for (Scoped element : (List<Scoped>) elements) {
        // getBounds reuses one box per element, so it is copied before the next call.
        BoundingBox bounds = new BoundingBox(element.getBounds());
        addToFirstCell(world, element, bounds);
        if (element.getScope() == Scope.all) {
          addToFirstCell(always, element, bounds);
          continue;
        }
        for (int i = 2; i < grids.size(); i++) {
          Grid grid = (Grid) grids.get(i);
          if (element.getScope() == Scope.zone && grid.getBounds().intersects(bounds)) {
            add(grid.getTemplate(), element);
          } else if (element.getScope() == Scope.subzone) {
            for (Cell cell : (List<Cell>) grid.getCellList()) {
              if (cell.getBounds().intersects(bounds)) {
                add(cell, element);
              }
            }
          }
        }
      }

      // The opaque objects of a cell come first, then those drawn in the transparent pass; the
      // index splits them and the level ends them, so no object is left for the overlay pass.
      for (Grid grid : (List<Grid>) grids) {
        List cells = new ArrayList(grid.getCellList());
        cells.add(grid.getTemplate());
        for (Cell cell : (List<Cell>) cells) {
          List transparent = new ArrayList();
          for (SceneObject object : (List<SceneObject>) cell.getLower()) {
            if (hasAlpha(object)) {
              transparent.add(object);
            }
          }
          cell.getLower().removeAll(transparent);
          cell.setIndex(cell.getLower().size());
          cell.getLower().addAll(transparent);
          cell.setLevel(cell.getLower().size());
        }
      }
    }
  }

  /**
   * True when a layer of the object's first material is marked alpha (the flag the writer takes
   * from the layer's smooth setting), as the engine draws only that material.
   */
  private static boolean hasAlpha(SceneObject object) {
    if (object.getLayers().isEmpty()) {
      return false;
    }
    for (TextureLayer layer : (List<TextureLayer>) ((Material) object.getLayers().get(0)).getChildren()) {
      if (layer.isSmooth()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Objects go to the lower list, lamps to the middle and emitters to the upper.
   */
  private static void add(Cell cell, Scoped element) {
    if (element instanceof SceneObject) {
      cell.getLower().add(element);
    } else if (element instanceof Lamp) {
      cell.getMiddle().add(element);
    } else {
      cell.getUpper().add(element);
    }
  }

  /**
   * The grid's bounds are set by the first element of its cell and grow with each later one.
   */
  private static void addToFirstCell(Grid grid, Scoped element, BoundingBox bounds) {
    if (grid.getFirstCell().isEmpty()) {
      grid.getBounds().set(bounds);
    } else {
      grid.getBounds().ext(bounds);
    }
    add(grid.getFirstCell(), element);
  }

  /**
   * Splits the grid's bounds evenly: x across the width, y across the height, z across the depth.
   */
  private static void setCellBounds(Grid grid) {
    BoundingBox bounds = grid.getBounds();
    Vector3 size = bounds.getDimensions(new Vector3()).scl(1f / grid.getWidth(), 1f / grid.getHeight(), 1f / grid.getDepth());
    for (int x = 0; x < grid.getWidth(); x++) {
      for (int y = 0; y < grid.getHeight(); y++) {
        for (int z = 0; z < grid.getDepth(); z++) {
          Vector3 min = new Vector3(x, y, z).scl(size).add(bounds.min);
          grid.getCell(x, y, z).getBounds().set(min, new Vector3(min).add(size));
        }
      }
    }
  }
}
