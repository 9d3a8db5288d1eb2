/*
 * Builds small projects by hand and runs ModelPreparer.process on them to check where objects end
 * up. Every scene holds grids named __WZ__ and __AAZ__ first; grid 0's first cell receives each
 * object. The object helper makes objects whose mesh spans one unit either side of the location,
 * so every box is two units wide. The first test adds a zone grid of two cells over x 0..8; the
 * second gives objects materials and checks their order.
 */
package com.velleria.java.model.normalize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.Cell;
import com.velleria.java.blend.model.Grid;
import com.velleria.java.blend.model.TextureLayer;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.Project;
import com.velleria.java.blend.model.Scene;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.blend.model.Scope;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ModelPreparerTest {
	/**
	 * The test class is created anew for each test, so children added to this root never carry
	 * over between tests.
	 */
	private final SceneObject root = new SceneObject("__PARENT_WORLD__");

	@Test
	void subzoneElementsGoToEveryCellTheyTouchZoneElementsOnlyToGridsTheyTouch() {
		Project project = new Project();
		Scene scene = new Scene();
		project.getScenes().add(scene);
		// With bounds 0..8 in x, the grid's two cells along x are each 4 wide and meet at x = 4.
		Grid zone = new Grid(2, 1, 1);
		zone.getBounds().set(new Vector3(0, 0, 0), new Vector3(8, 4, 4));
		scene.getGrids().addAll(Arrays.asList(new Grid(0, "__WZ__"), new Grid(1, "__AAZ__"), zone));
		// a box spanning x 3..5 across both cells, and a zone object beyond the grid
		SceneObject wide = object("wide", root, 4, 1, 1);
		SceneObject far = object("far", root, 20, 1, 1);
		// far spans x 19..21, wholly outside the zone grid's 0..8, so the zone grid must not get
		// it.
		far.setZoneKind(Scope.zone);
		scene.getObjects().addAll(Arrays.asList(wide, far));

		new ModelPreparer().process(project);

		// Grid 0 takes both objects, in the order they were added to the scene.
		assertEquals(Arrays.asList(wide, far), ((Grid) scene.getGrids().get(0)).getFirstCell().getLower());
		// The bounds cover both boxes: wide gives x 3..5 and far gives 19..21, so x runs 3..21;
		// both lie at y = z = 1, so y and z run 0..2.
		assertEquals("[(3.0,0.0,0.0)|(21.0,2.0,2.0)]", ((Grid) scene.getGrids().get(0)).getBounds().toString());
		// wide crosses x = 4, so it lands in both cells of the zone grid.
		assertEquals(Arrays.asList(wide), zone.getCell(0, 0, 0).getLower());
		assertEquals(Arrays.asList(wide), zone.getCell(1, 0, 0).getLower());
		assertTrue(zone.getTemplate().isEmpty());
	}

	@Test
	void objectsWhoseFirstMaterialHasAnAlphaLayerComeAfterTheOpaqueOnesForTheTransparentPass() {
		Project project = new Project();
		Scene scene = new Scene();
		project.getScenes().add(scene);
		scene.getGrids().addAll(Arrays.asList(new Grid(0, "__WZ__"), new Grid(1, "__AAZ__")));
		SceneObject glass = object("glass", root, 0, 0, 0);
		SceneObject wall = object("wall", root, 0, 0, 0);
		// the glass's second layer is marked alpha, the wall's one layer is not
		for (SceneObject object : Arrays.asList(glass, wall)) {
			Material material = new Material();
			// glass gets two layers and wall one, and only the layer at index 1 has the flag set.
			for (int i = 0; i < (object == glass ? 2 : 1); i++) {
				TextureLayer layer = new TextureLayer();
				layer.setSmooth(i == 1);
				material.getChildren().add(layer);
			}
			object.getLayers().add(material);
		}
		scene.getObjects().addAll(Arrays.asList(glass, wall));

		new ModelPreparer().process(project);

		Cell cell = ((Grid) scene.getGrids().get(0)).getFirstCell();
		// wall comes first even though glass was added first, because only glass has a flagged
		// layer.
		assertEquals(Arrays.asList(wall, glass), cell.getLower());
		assertEquals("[1, 2]", "[" + cell.getIndex() + ", " + cell.getLevel() + "]");
	}

	/**
	 * Scale 1 and mesh bounds of -1..1 make each object cover its location plus or minus one on
	 * every axis.
	 */
	private static SceneObject object(String name, SceneObject parent, float x, float y, float z) {
		SceneObject object = new SceneObject(name);
		object.setParent(parent);
		// Parent and child are linked both ways, so the object can be reached from the root as
		// well as the root from the object.
		parent.getChildren().add(object);
		object.setLocation(new Vector3(x, y, z));
		object.setScale(new Vector3(1, 1, 1));
		Mesh mesh = new Mesh();
		mesh.getBoundPoints().addAll(Arrays.asList(new Vector3(-1, -1, -1), new Vector3(1, 1, 1)));
		object.setMesh(mesh);
		return object;
	}
}
