package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.GL20;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Stage;

public final class SceneRenderer {

	private final MatrixStack stack;
	private final GL20 gl;
	private final Stage stage;
	
	public SceneRenderer(MatrixStack stack, GL20 gl, Stage stage) {
		this.stack = stack;
		this.gl = gl;
		this.stage = stage;
	}

	/**
	 * Each step is skipped when its input is null; stage.fogIndex must be a valid index into
	 * Registry.fogs.
	 */
	public final void render() {
		if (stack != null) {
			stack.enableState(gl);
		}
		// updates current stage fog
		if (Registry.fogs != null && stage != null) {
			Registry.fogs[stage.fogIndex].update();
		}
		if (GraphicsContext.renderState != null && GraphicsContext.renderState.getActive() != null) {
			for (Light light : GraphicsContext.renderState.getActive()) {
				// Lights whose enabled flag is false are left untouched.
				if (light != null && light.enabled) {
					light.enable();
				}
			}
		}
	}

}
