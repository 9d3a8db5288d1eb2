/*
 * A scene stage whose camera, fog and paths are indices into Registry tables, alongside its zone
 * grid cells and child sprites. update hands the cells to Zones. postUpdate moves the camera,
 * updates zones around its position, applies a bound profile's areas and refreshes the render
 * state. render draws the camera, fog and scene, wrapped in renderer begin and end when shaders
 * are on.
 */
package com.velleria.lib.core;

import com.velleria.flicko.screen.PlayerProfile;
import com.velleria.lib.asset.Zones;
import com.velleria.lib.gfx.opengl.GraphicsContext;

public final class Stage extends Entity {

	public final short[] cameraIndices;
	public final SpatialGrid[] cells;
	public final short[] pathIndices;
	public short cameraIndex;
	public final float startFrame;
	public final float endFrame;

	public short fogIndex;
	public final SpriteBase[] children;

	private PlayerProfile binding;

	public final IndexSet shape;

	/**
	 * Parameters are stored under other names: particlesIndex as cameraIndex, centerX and centerY
	 * as startFrame and endFrame, geometryIndex as fogIndex, and pieceIndices, actions and
	 * effectIndices as cameraIndices, cells and pathIndices.
	 */
	private Stage(short typeId, String name, short particlesIndex,
			float centerX, float centerY, short geometryIndex,
			short[] pieceIndices, SpatialGrid[] actions,
			short[] effectIndices, SpriteBase[] steps) {
		super(typeId, name);
		this.cameraIndex = particlesIndex;
		this.startFrame = centerX;
		this.endFrame = centerY;
		this.fogIndex = geometryIndex;
		this.cameraIndices = pieceIndices;
		this.cells = actions;
		this.pathIndices = effectIndices;
		// An empty steps array becomes null, so users of children must allow for that.
		this.children = steps.length == 0 ? null : steps;
		// The actions array needs at least one grid; shape comes from the first grid's firstCell.
		this.shape = cells[0].firstCell;
	}
	
	
	public static Stage create(short typeId, String name, short particlesIndex,
			float centerX, float centerY, short geometryIndex,
			short[] pieceIndices, SpatialGrid[] actions,
			short[] effectIndices, SpriteBase[] steps) {
		return new Stage(typeId, name, particlesIndex, centerX, centerY,
				geometryIndex, pieceIndices, actions, effectIndices, steps);
	}


	@Override
	public final void update() {
		Zones.setAreas(cells);
	}
	
	
	@Override
	public final void postUpdate() {
		Registry.cameras[cameraIndex].postUpdate();
		// The cells around the camera are activated as it moves through the zone grids.
		Zones.update(Registry.cameras[cameraIndex].position);
		// A bound profile's areas go to Zones after the camera-driven update, on every postUpdate.
		if(binding != null) Zones.setAreas(binding.getStats().areas);
		GraphicsContext.renderState.updateItems();
	}
	

	@Override
	public final void render() {
		if(useShaders) renderer.begin();
		CameraNode s;
		(s = Registry.cameras[cameraIndex]).render();
		Registry.fogs[fogIndex].render();
		GraphicsContext.renderState.render(s);
		if(useShaders) renderer.end();
	}
	

	@Override
	public final void dispose() {
		super.dispose();
		Entity env = Registry.fogs[fogIndex];
		// The fog slot may be empty, hence the check. Cameras and paths are disposed only at the
		// indices this stage lists.
		if(env != null) env.dispose();
		disposeIndexed(Registry.cameras, cameraIndices);
		disposeIndexed(Registry.paths, pathIndices);
		disposeAll(children);
		disposeAll(cells);
		binding = null;
		Zones.reset();
	}


	public final void setBinding(PlayerProfile pp) {
		this.binding = pp;
	}

}
