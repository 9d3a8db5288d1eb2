/*
 * Gathers the lights, bodies and emitters referenced by visible cells, keeping one per typeId, and
 * draws them in light, opaque, transparent and overlay passes. collect runs per cell. flush turns
 * the maps into arrays and empties the maps, and updateItems and render walk those arrays, so
 * flush must come first. reset and release disable the gathered lights and restart the ids handed
 * out by GraphicsContext.projection. An installed RenderHook takes over the final pass.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.IntMap;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.IndexSet;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Utils;

public final class RenderQueue {

	/**
	 * Keyed by typeId, so a body reached from several cells is queued once, the first one met
	 * being kept.
	 */
	private IntMap opaqueItems;
	private IntMap transparentItems;
	private IntMap overlayItems;
	private IntMap activeSet;
	private IntMap emitters;

	private Light[] activeArray;
	private Body[] opaqueArray, transparentArray, overlayArray;
	private EmitterNode[] emitterArray;

	private static Light currentLight;
	private static Body currentItem;
	private static EmitterNode currentEmitter;
	/**
	 * Static scratch shared by every RenderQueue, the loop counter included, so no loop here may
	 * be re-entered from a callee or run on two queues at once.
	 */
	private static int i;

	private RenderHook hook;

	RenderQueue() {
		// Numbers are initial capacities only.
		opaqueItems = new IntMap(225);
		transparentItems = new IntMap(37);
		overlayItems = new IntMap(37);
		activeSet = new IntMap(8);
		emitters = new IntMap();
	}

	public final void collect(IndexSet cell) {
		for (i = 0; i < cell.lightIndices.length; i++) {
			// Cap is 4 lights with shaders and 8 on the fixed pipeline. Once reached, later lights
			// are skipped until flush or reset clears activeSet.
			if (activeSet.size < (Entity.useShaders ? 4 : 8)) {
				currentLight = Registry.lights[cell.lightIndices[i]];
				if (!activeSet.containsKey(currentLight.typeId)) {
					// Only a light new to activeSet takes an id, so two cells sharing a light
					// spend one id.
					currentLight.setGlIndex(GraphicsContext.projection.nextId());
					currentLight.enable();
					activeSet.put(currentLight.typeId, currentLight);
				}
			}
		}
		// bodyIndices is split: opaque before transparentStart, transparent up to overlayStart,
		// overlay after. Needs 0 <= transparentStart <= overlayStart <= length.
		for (i = 0; i < cell.transparentStart; i++) {
			currentItem = Registry.bodies[cell.bodyIndices[i]];
			if (!opaqueItems.containsKey(currentItem.typeId)) {
				opaqueItems.put(currentItem.typeId, currentItem);
			}
		}
		for (i = cell.transparentStart; i < cell.overlayStart; i++) {
			currentItem = Registry.bodies[cell.bodyIndices[i]];
			if (!transparentItems.containsKey(currentItem.typeId)) {
				transparentItems.put(currentItem.typeId, currentItem);
			}
		}
		for (i = cell.overlayStart; i < cell.bodyIndices.length; i++) {
			currentItem = Registry.bodies[cell.bodyIndices[i]];
			if (!overlayItems.containsKey(currentItem.typeId)) {
				overlayItems.put(currentItem.typeId, currentItem);
			}
		}
		for (i = 0; i < cell.emitterIndices.length; i++) {
			currentEmitter = Registry.emitters[cell.emitterIndices[i]];
			if (!emitters.containsKey(currentEmitter.typeId)) {
				emitters.put(currentEmitter.typeId, currentEmitter);
			}
		}
	}

	public final void flush() {
		// The arrays keep this frame's contents after the maps are cleared below for the next
		// round of collect.
		activeArray = (Light[]) activeSet.values().toArray().toArray(Light.class);
		opaqueArray = (Body[]) opaqueItems.values().toArray().toArray(Body.class);
		transparentArray = (Body[]) transparentItems.values().toArray().toArray(Body.class);
		overlayArray = (Body[]) overlayItems.values().toArray().toArray(Body.class);
		emitterArray = (EmitterNode[]) emitters.values().toArray().toArray(EmitterNode.class);
		activeSet.clear();
		opaqueItems.clear();
		transparentItems.clear();
		overlayItems.clear();
		emitters.clear();
	}

	public final void updateItems() {
		// Disabled bodies are skipped here and in render.
		for (i = 0; i < opaqueArray.length; i++) {
			if (opaqueArray[i].enabled) {
				opaqueArray[i].postUpdate();
			}
		}
		for (i = 0; i < transparentArray.length; i++) {
			if (transparentArray[i].enabled) {
				transparentArray[i].postUpdate();
			}
		}
		for (i = 0; i < overlayArray.length; i++) {
			if (overlayArray[i].enabled) {
				overlayArray[i].postUpdate();
			}
		}
	}

	public final void render(CameraNode camera) {
		if (Entity.useShaders) {
			// Shaders get only the light count, while the fixed pipeline loads the matrix stack's
			// top into GL before the lights render.
			Entity.renderer.setLights(activeArray.length);
		} else {
			GraphicsContext.projection.loadToGl();
		}
		for (i = 0; i < activeArray.length; i++) {
			if (activeArray[i].enabled) {
				activeArray[i].render();
			}
		}
		final GL20 gl = Gdx.gl;
		gl.glEnable(GL10.GL_CULL_FACE); // opaque pass
		gl.glDepthMask(true);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
		for (i = 0; i < opaqueArray.length; i++) {
			if (opaqueArray[i].enabled) {
				opaqueArray[i].render();
			}
		}
		gl.glDisable(GL10.GL_CULL_FACE); // transparency pass
		// Depth writes are off so transparent surfaces do not hide one another. An enabled depth
		// test still rejects them behind opaque geometry.
		gl.glDepthMask(false);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Uses the offset set in MatrixStack.applyState.
		gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
		for (i = 0; i < transparentArray.length; i++) {
			if (transparentArray[i].enabled) {
				transparentArray[i].render();
			}
		}
		// With a hook installed, emitters and overlay bodies are not drawn here and GL stays in
		// the transparency state. The hook reads them through getEmitters and getActive.
		if (hook == null) {
			gl.glEnable(GL10.GL_CULL_FACE); // overlay pass
			gl.glDisable(GL10.GL_BLEND);
			gl.glDepthMask(true);
			// Emitters take the camera's own projection and view rather than the matrix stack.
			EmitterNode.applyMatrices(camera.camera.projection, camera.camera.view);
			EmitterNode.renderAll(emitterArray);
			for (i = 0; i < overlayArray.length; i++) {
				if (overlayArray[i].enabled) {
					overlayArray[i].render();
				}
			}
		} else {
			hook.onRender(this);
		}
	}

	public final void setHook(RenderHook hook) {
		this.hook = hook;
	}

	public final EmitterNode[] getEmitters() {
		return emitterArray;
	}

	public final Light[] getActive() {
		return activeArray;
	}

	public final void reset() {
		// ensures disabled lights
		if (activeArray != null) {
			for (Light l : activeArray) {
				l.disable();
			}
		}
		activeSet.clear();
		// Restarting ids makes the next collect assign lights from index zero again.
		if (GraphicsContext.projection != null) {
			GraphicsContext.projection.resetIds();
		}
		opaqueItems.clear();
		transparentItems.clear();
		overlayItems.clear();
		emitters.clear();
		Utils.clearArray(activeArray);
		Utils.clearArray(opaqueArray);
		Utils.clearArray(transparentArray);
		Utils.clearArray(emitterArray);
	}

	/**
	 * After this the maps are null, so the queue cannot collect again. Light.disableAllLights is
	 * called in addition to disabling the lights this queue gathered.
	 */
	final void release() {
		reset();
		opaqueItems = transparentItems = overlayItems = null;
		activeSet = null;
		emitters = null;
		activeArray = null;
		opaqueArray = transparentArray = overlayArray = null;
		emitterArray = null;
		Light.disableAllLights();
	}

}
