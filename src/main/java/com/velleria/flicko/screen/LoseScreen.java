/*
 * Shows a "- You Lose -" caption under a full-screen fade, then returns to the previous state.
 * create schedules one timer for 4f, and when it fires the fade's colours are swapped; postUpdate
 * draws both on every call and calls goBack only once the swapped fade has finished.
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
 * Screen shown when the game is lost.
 */
public final class LoseScreen extends SceneApp implements TimerListener {
	private PingPongFade fade;

	private FontHolder font;

	
	public LoseScreen(StateListener parent) {
		super(parent, false);
	}
		
	@Override
	public final void create() {
		super.create();
		
		font = Assets.getDefaultFont();
		
		setTimers(1).schedule(this, 4f);
		fade = new PingPongFade(2f);
	}
	
	@Override
	public final void postUpdate(float delta) {
		if(Entity.lightingEnabled) Gdx.gl.glDisable(GL10.GL_LIGHTING);
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		
		GraphicsContext.spriteBatch.begin();
		font.font.draw(GraphicsContext.spriteBatch, "- You Lose -", Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Align.center, false);
		GraphicsContext.spriteBatch.end();
		
		fade.drawFullScreen();
		// Checking isSwapped keeps the first, unswapped fade from ending the screen before the
		// timer has fired.
		if(fade.isSwapped() && fade.isFinished()) goBack();
	}
	
	
// TimerListener

	@Override
	public final void timerFired(Timer source) {
		fade.swapColors();
	}
}
