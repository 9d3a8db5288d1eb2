/*
 * Callback that replaces RenderQueue's emitter and overlay pass.
 */
package com.velleria.lib.gfx.opengl;

public interface RenderHook {

	void onRender(RenderQueue items);

}
