/*
 * Drives the main menu: create loads assets, starts the splash sound, shows the scores and unlocks
 * continue buttons from the top level reached, then picks the page to show. Selections start a new
 * or continued game through sendEvent, a finished name entry saves the high score, and page
 * actions play sounds or focus the name field. The first create only prepares the menu; later ones
 * restore a paused profile or open the high-score entry.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.core.Utils;
import com.velleria.lib.media.audio.SoundClip;
import com.velleria.lib.media.audio.SoundListener;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.InputField;
import com.velleria.lib.scene.ScreenManager;
import com.velleria.lib.state.StateListener;

/**
 * Main menu controller.
 */
public final class MainMenuScreen extends MenuScreen implements SoundListener {
	private boolean firstEntry;
	private PlayerProfile profile;

	
	public MainMenuScreen(StateListener delegate, PlayerProfile profile) {
		super(delegate);
		
		this.profile = profile;
		firstEntry = true;
	}
	
	@Override
	protected final ScreenManager createUi() {
		// On failure the error is printed and logged, and null is returned as the UI.
		try {
			return Assets.loadMainMenu();
		} catch (Exception e) {
			e.printStackTrace();
			Throwable cause = e.getCause();
			Utils.logTag(e.toString() + " " + (cause != null ? cause.getLocalizedMessage() : null));
		}
		return null;
	}
	
	@Override
	public final void create() {
		super.create();
		
		Assets.preloadGroupB();
		Assets.playSplash();
        // Registering this listener lets onFinished start the menu music when the splash clip
        // ends.
        Assets.setSoundListener(this);
		
		// on init display the scores
		showScores();
		
		// show continue options
		int progress = settings.getTopLevel();
		ui.findWidget("continue").visible = progress >= 5;
		// Each block of five levels unlocks one button: with a top level of 12, 12 / 5 = 2 shows
		// continue_1 and continue_2.
		for(int i = 1; i <= 5; ++i) {
            ui.findWidget("continue_" + i).visible = progress / 5 >= i;
		}
		
		// nothing more to do on the first entry
		if(firstEntry) { firstEntry = false; return; }
		
		// A paused profile is handed back to the settings and unpaused before the main page is
		// shown; without a pause, a high score opens the entry page instead.
		if(profile.isPaused()) {
			settings.setPlayer(profile);
			profile.setPaused(false);
		}
		else if(settings.isHighScore(profile)) {
            // new highscore entry
			ui.showScreen("scorehit");
			return;
		}
		
		// show home page
		ui.showScreen("main");
	}
	
	@Override
	public final void dispose() {
		Assets.disposeAssets();
		super.dispose();
	}
	
// SelectionListener
	
	@Override
	public final void onSelect(Checkable b) {
		super.onSelect(b);
		
		// menu navigation
		if(b.matches("exit")) {
            sendEvent((short) 3);
		} else if(b.matches("new")) {
			profile.reset();
			sendEvent((short) 2);
		} else if(b.getName().startsWith("continue_")) {
			profile.reset();
			// The suffix becomes a level index that setLevelIndex multiplies by five, so
			// continue_3 starts at level 15.
			profile.setLevelIndex(Integer.parseInt(b.getName().split("_")[1]));
			sendEvent((short) 2);
		}
		
		// sound checkboxes
		else if(b.matches("sound")) {
			Assets.onMusicToggled(b, true);
		}
		
		// back to main page
		else if(b.matches("background")) {
			if(ui.isShowing("score")) {
				ui.showScreen("main");
			}
		}
	}

	@Override
	public final void onEdited(InputField t) {	
		if(t.matches("input")) {
			Assets.releaseStore();
            
            // save new highscore
            if(t.hasValue()) {
            	// With a value, the name is stored as the last input and the score is saved before
            	// the refreshed score page is shown; an empty entry returns to the name page.
            	InputField.unfocus();
                profile.setName(t.getText());
				settings.setLastInput(profile.getName());
				settings.saveScore(profile);

                showScores();
			    ui.showScreenAndClear("score", true);
            } else {
            	ui.showScreenAndClear("name", true); 
            }
		}
	}
	
	@Override
	protected final void onMenuAction(Actor w) {		
		// logo page
		if(w.name.equals("logo")) {
			board.showIdle();
			ui.clearHistory();
		}
		
		// splash page
		else if(w.name.equals("splash")) {
			board.showActive();
			ui.clearHistory();
		}
		
		// score page
		else if(w.name.equals("score")) {
			Assets.playMenuButton();
			board.showActive();
		}
		
		// info page
		else if(w.name.equals("about")) {
			Assets.playMenuButton();
			board.showActive();
		}
		
		// score page
		else if(w.name.equals("score")) {
			Assets.playMenuButton();
			board.showActive();
		}
		
		// highscore
		else if(w.name.equals("scorehit")) {
			Assets.playMenuButton();
			board.showActive();
		}
		
		// name input
		else if(w.name.equals("name")) {
        	ui.findInputField("input").focus();
		}
		
		// input test
		else if(w.name.equals("__input-test__")) {
			ui.findInputField("input").focus();
		}
	}

	@Override
	public final void onFinished(SoundClip clip) {
		if(clip.getPath().equals("splash")) {
			Assets.playMenuMusic();
		}
	}
}
