/*
 * Director for the level flow. onCreate declares which event moves each numbered state to the
 * next, and onStateChange acts on entering a state. The path runs: 10 preloads, 18 advances the
 * level and shows the before-hint, 11 builds the level screen, and 13 judges the outcome. A passed
 * level goes through 15 to the after-hint at 19 and back to 18; a win goes to 16 and a loss to 17,
 * and both then leave through 14.
 */
package com.velleria.flicko.screen;

import com.velleria.flicko.storage.GameData;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.Director;
import com.velleria.lib.state.StateListener;

/**
 * Level states.
 */
public final class PlayState extends Director {

	/**
	 * Shared with MainGame and its menus; its level number picks the level screen and the hints.
	 */
	private final PlayerProfile gameData;
	private GameScreen currentState;
	private final LoseScreen loseScreen;
	private final WinScreen winScreen;
	private final HintScreen hintBefore, hintAfter;

	public PlayState(StateListener parent, PlayerProfile stateData) {
		super(parent);
		gameData = stateData;
		currentState = new GameScreen(this, gameData);
		hintBefore = new HintScreen(true, this);
		hintAfter = new HintScreen(false, this);
		loseScreen = new LoseScreen(this);
		winScreen = new WinScreen(this);
	}

	@Override
	public final void onStateChange(short state) {
		switch (state) {

		case 10:
			Assets.preloadGroupC();
			break;

		case 11:
			currentState = getPlayScreen(gameData);
			replaceScreen(currentState);
			break;

		case 13:
			// Final level leads to event 115 and the win screen (16); any other level leads to 114
			// and state 15; otherwise 116 leads to the lose screen (17).
			if (currentState.isExiting()) {
				if (gameData.isFinalLevel()) {
					onEvent((short) 115);
				} else {
					onEvent((short) 114);
				}
			} else {
				onEvent((short) 116);
			}
			// Store the reached level
			GameData settings = new GameData();
			settings.setTopLevel(gameData.getLevel());
			settings.dispose();
			break;

		case 14:
			goBack();
			break;

		case 15:
			break;

		case 16:
			replaceScreen(winScreen);
			break;

		case 17:
			replaceScreen(loseScreen);
			break;

		case 18:
			// The level goes up before the hint, so the hint and the next level screen both see
			// the new number.
			gameData.nextLevel();
			switchTo(hintBefore);
			break;

		case 19:
			switchTo(hintAfter);
			break;
		}
	}

	@Override
	protected final void onCreate() {
		addUnaryRule((short) 10);
		// States 10 and 15 advance through wildcard rules; states 18 and 19 advance on 117 or 3.
		addWildcardRule((short) 10, (short) 18);
		addRule((short) 18, (short) 117, (short) 11);
		addRule((short) 18, (short) 3, (short) 11);
		addRule((short) 11, (short) 3, (short) 13);
		addRule((short) 13, (short) 114, (short) 15);
		addRule((short) 13, (short) 115, (short) 16);
		addRule((short) 13, (short) 116, (short) 17);
		addRule((short) 17, (short) 3, (short) 14);
		addRule((short) 16, (short) 3, (short) 14);
		addWildcardRule((short) 15, (short) 19);
		addRule((short) 19, (short) 117, (short) 18);
		addRule((short) 19, (short) 3, (short) 18);
	}

	private void switchTo(HintScreen hint) {
		hint.setLevelIndex(gameData.getLevel());
		// With no hint for the level, event 117 moves straight on, as the rules for 18 and 19 do.
		if (hint.hasHint()) replaceScreen(hint);
		else onEvent((short) 117);
	}

	@Override
	public final void dispose() {
		super.dispose();
		currentState.dispose();
		loseScreen.dispose();
		winScreen.dispose();
		hintBefore.dispose();
		hintAfter.dispose();
		// Stored assets are released after every screen has been disposed.
		Assets.disposeAll();
	}

	public final GameScreen getCurrentState() {
		return currentState;
	}
	
	/**
	 * @param gameData Data to select the play state 
	 * @return The current play state
	 */
	private GameScreen getPlayScreen(PlayerProfile gameData) {
		GameScreen playScreen;
		
		// Levels below 3 or above 7 use FixedHeightGameScreen, except level 20. For example, level
		// 2 gives a FixedHeightGameScreen, level 5 gives a SunGameScreen and level 20 falls to the
		// default GameScreen.
		if ((gameData.getLevel() < 3 || gameData.getLevel() > 7) && gameData.getLevel() != 20) {
		    playScreen = new FixedHeightGameScreen(this, gameData);
		} else {
			switch (gameData.getLevel()) {
			case 5:
				playScreen = new SunGameScreen(this, gameData);
				break;
			case 7:
			    playScreen = new ShuffleController(this, gameData);
				break;
			case 6:
				playScreen = new ShieldGameScreen(this, gameData);
				break;
			case 4:
				playScreen = new TargetGameScreen(this, gameData);
				break;
			case 3:
				playScreen = new ColorCellScreen(this, gameData);
				break;
			default:
				playScreen = new GameScreen(this, gameData);
				break;
			}
		}
		return playScreen;
	}
}
