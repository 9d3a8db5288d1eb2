/*
 * Shows the level-won sequence: reset starts the pad and camera moving to their end positions, run
 * draws the scene under a full-screen fade with a centred "Match Won" caption, and isDone reports
 * true once that fade has finished. Each lighting branch opened before rendering is closed after
 * it, and the caption is drawn last, with lighting and face culling off.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Align;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Registry;
import com.velleria.lib.media.FontHolder;
import com.velleria.lib.gfx.opengl.GraphicsContext;

public final class LevelWonStep extends Step {
	private final Paddle pad;
	private final CameraNode camera;
	private final int index;
	
	private ColorFade effect;
	private FontHolder font;
	
	public LevelWonStep(SceneApp parent, Paddle pad, CameraNode camera, int index) {
		super(parent);
		this.pad = pad;
		this.camera = camera;
		this.index = index;
		
		effect = new PingPongFade(false, 4f);
		font = Assets.getDefaultFont();
	}
	
	@Override
	public final void enter() {
		// Runs every frame: the level, with the camera and the pad, moves on.
		Registry.focus.postUpdate();
	}
	
	@Override
	public final void run() {
		// Either GL lighting is switched on here or the shared renderer is begun; the matching
		// branch below undoes whichever was chosen.
		if(Entity.lightingEnabled) {
			Gdx.gl.glEnable(GL10.GL_LIGHTING);
			Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
		} else {
			Entity.renderer.begin();
		}
		
		Registry.focus.render();
		
		effect.drawFullScreen();

		if(Entity.lightingEnabled) {
			Gdx.gl.glDisable(GL10.GL_LIGHTING);
		} else {
			Entity.renderer.end();
		}
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		
		GraphicsContext.spriteBatch.begin();
		font.font.draw(GraphicsContext.spriteBatch, "Match Won", Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Align.center, false);
		GraphicsContext.spriteBatch.end();
	}

	@Override
	public final void reset() {
		// Assets here is the screen package's class, not the imported storage one.
		pad.getController().playLinear(com.velleria.flicko.screen.Assets.getPadEnd(), 3f);
		camera.getController().moveTo(com.velleria.flicko.screen.Assets.getCameraEnd(), pad, 2f);
	}

	/**
	 * @return <code>true</code> when win animation is complete.
	 */
	@Override
	public final boolean isDone() {
		return effect.isFinished();
	}
}
