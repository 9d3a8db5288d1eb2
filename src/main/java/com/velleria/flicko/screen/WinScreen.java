package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Align;
import com.velleria.flicko.data.Resources;
import com.velleria.lib.app.BaseScreen;
import com.velleria.lib.media.FontHolder;
import com.velleria.lib.graphics.batch.Batches;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;

/**
 * Win game screen.
 */
public final class WinScreen extends BaseScreen implements TimerListener {

	/** Font to draw messages */
	private FontHolder fonts;

	/** Fade before finishing the screen */
	private PingPongFade fade;

	/**
	 * The second argument to the base constructor is false here, while MenuScreen uses the
	 * one-argument form.
	 */
	public WinScreen(StateListener parent) {
		super(parent, false);
	}

	@Override
	public final void create() {
		super.create();
		fonts = Resources.getDefaultFont();
		// timerFired swaps the fade, so the fade-out starts only once this timer fires.
		timer = createTimer(1);
		timer.start(this, 4);
		// Starts in original order, black to transparent, revealing the message.
		fade = new PingPongFade(2);
	}

	@Override
	public final void draw(float delta) {
		// Lighting and culling are off so the 2D text quads draw untouched by 3D state.
		if (lighting) Gdx.gl.glDisable(GL10.GL_LIGHTING);
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		Batches.spriteBatch.begin();
		// Draw the win message
		fonts.font.draw(Batches.spriteBatch, "- You win game -",
		        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Align.center, false);
		Batches.spriteBatch.end();
		// Fade out, then finish
		fade.drawFullScreen();
		// isFinished alone is already true after the first fade-in, so isSwapped keeps the screen
		// open until the fade-out has run.
		if (fade.isSwapped() && fade.isFinished()) finish();
	}

	@Override
	public final void timerFired(Timer timer) {
		// swapColors also resets progress, so the black fade runs from the start.
		fade.swapColors();
	}
}
