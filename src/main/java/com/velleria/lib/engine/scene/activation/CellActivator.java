package com.velleria.lib.engine.scene.activation;

import com.velleria.lib.core.IndexSet;
import com.velleria.lib.gfx.opengl.GraphicsContext;

/**
 * Hands the grid cells that Zones chooses to the frame's render queue: clear, then add each cell,
 * then apply.
 */
public final class CellActivator {

	public static void clear() {
		GraphicsContext.renderState.reset();
	}

	public static void add(IndexSet cell) {
		GraphicsContext.renderState.collect(cell);
	}

	public static void apply() {
		GraphicsContext.renderState.flush();
	}
}
