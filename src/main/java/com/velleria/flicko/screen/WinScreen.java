/*
 * Win screen that shows "- You win game -" under a PingPongFade. The screen first fades from black
 * to clear. The timer fired at 4 swaps the fade so the screen fades back to black, and goBack runs
 * once that second fade finishes.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Align;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.core.Entity;
import com.velleria.lib.media.FontHolder;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;

/**
 * Win game screen.
 */
public final class WinScreen extends SceneApp implements TimerListener {

	/** Font to draw messages */
	private FontHolder fonts;

	/** Fade before finishing the screen */
	private PingPongFade fade;

	public WinScreen(StateListener parent) {
		super(parent, false);
	}

	@Override
	public final void create() {
		super.create();
		fonts = Assets.getDefaultFont();
		// A single timer, scheduled at 4, whose firing triggers the swap back to black.
		setTimers(1).schedule(this, 4);
		fade = new PingPongFade(2);
	}

	@Override
	public final void postUpdate(float delta) {
		if (Entity.lightingEnabled) Gdx.gl.glDisable(GL10.GL_LIGHTING);
		// Lighting and face culling are turned off so the 2D text and the fade quad draw as
		// expected.
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		GraphicsContext.spriteBatch.begin();
		// Draw the win message
		fonts.font.draw(GraphicsContext.spriteBatch, "- You win game -",
		        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Align.center, false);
		GraphicsContext.spriteBatch.end();
		// Fade out, then finish
		fade.drawFullScreen();
		// isFinished alone is already true after the first fade, so the isSwapped check keeps the
		// screen open until the timer has swapped.
		if (fade.isSwapped() && fade.isFinished()) goBack();
	}

	@Override
	public final void timerFired(Timer timer) {
		fade.swapColors();
	}
}
