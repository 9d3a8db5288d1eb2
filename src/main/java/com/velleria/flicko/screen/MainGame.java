package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.velleria.lib.app.Game;
import com.velleria.lib.app.Director;
import com.velleria.lib.input.InputManager;
import com.velleria.lib.media.audio.SoundClip;

/**
 * Game top state.
 */
public final class MainGame extends Director {

	private PlayState playState;
	private MainMenuScreen menuState;
	private GameMenuScreen gameMenuState;

	/** Data kept between levels */
	private PlayerProfile gameData;

	private boolean active = true;

	/** Game music: the looping menu track of the sound bank */
	private SoundClip music;

	public MainGame() {
		gameData = new PlayerProfile();
		playState = new PlayState(this, gameData);
		menuState = new MainMenuScreen(this, gameData);
		gameMenuState = new GameMenuScreen(this, gameData);
		// Publishes this instance for static access, after all child states exist.
		Assets.currentGame = this;
	}

	@Override
	public final void create() {
		super.create();
		// Registered so keyUp receives key events.
		InputManager.addProcessor(this);
	}

	@Override
	public final void onStateChange(short state) {
		// The bank's clips are disposed with the menu's assets, so the track is looked up on each
		// change.
		music = com.velleria.lib.assets.Assets.getSoundEffect((short) 1);
		switch (state) {

		case 1:
			music.pause();
			Gdx.app.exit();
			break;

		case 3:
			music.stop();
			handleFlow((short) 3);
			// Leaving from the game menu, the play state below it is disposed here; replaceScreen
			// disposes the current screen.
			if (isCurrent(gameMenuState)) playState.dispose();
			replaceScreen(menuState);
			break;

		case 4:
			handleFlow((short) 4);
			// Returning from the game menu pops back to the pushed play state rather than
			// replacing it.
			if (isCurrent(gameMenuState)) swapScreen(playState);
			else replaceScreen(playState);
			break;

		case 5:
			music.stop();
			handleFlow((short) 5);
			// Pushed, so state 4 can return to the play state below it.
			switchScreen(gameMenuState);
			break;
		}
	}

	@Override
	protected final void onCreate() {
		addUnaryRule((short) 3);
		addRule((short) 3, (short) 2, (short) 4);
		addRule((short) 3, (short) 3, (short) 1);
		addRule((short) 4, (short) 4, (short) 5);
		addRule((short) 4, (short) 3, (short) 3);
		addRule((short) 5, (short) 5, (short) 4);
		addRule((short) 5, (short) 3, (short) 3);
	}

	@Override
	public final boolean keyUp(int keycode) {
		switch (keycode) {
		// Back button
		case Input.Keys.BACK:
		case Input.Keys.B:
			// Both keys fire event 4.
			onEvent((short) 4);
			break;
		case Input.Keys.DPAD_CENTER:
		case Input.Keys.Q:
			// These keys are consumed with no action.
			break;
		case Input.Keys.ESCAPE:
			if (!Game.isAndroid()) Gdx.app.exit();
			break;
		default:
			// Unhandled keys return false so other processors can take them.
			return false;
		}
		return true;
	}

	public final PlayState getPlayState() {
		return playState;
	}

	public final PlayerProfile getGameData() {
		return gameData;
	}

	private void handleFlow(short nextState) {
		// Pause/Resume audio
		if ((active && nextState == 4) ||
				(!active && nextState != 4)) {
			music.play();
		} else {
			music.pause();
		}
	}
}
