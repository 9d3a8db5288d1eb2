/*
 * Shared base for menu screens. create loads the settings, sets the text language, builds the UI
 * through the subclass's createUi, registers the screen as every UI listener, and seeds the
 * widgets from the saved settings. onSelect applies option toggles to both Assets and the stored
 * settings. onSubject plays page sounds before handing every page to onMenuAction. Back or B moves
 * the UI back one page. create must run before render, resize or dispose, since they use ui and
 * settings.
 */
package com.velleria.flicko.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velleria.flicko.ui.ParticleBackdrop;
import com.velleria.flicko.storage.GameData;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.app.Game;
import com.velleria.lib.io.HighScores;
import com.velleria.lib.io.ScoreEntry;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.InputField;
import com.velleria.lib.scene.InputFieldListener;
import com.velleria.lib.scene.ScreenManager;
import com.velleria.lib.scene.SelectionListener;
import com.velleria.lib.scene.Subject;
import com.velleria.lib.scene.SubjectHandler;

/**
 * Base for menu screens.
 */
public abstract class MenuScreen extends SceneApp
		implements SelectionListener, InputFieldListener, SubjectHandler {

	/** User interface */
	protected ScreenManager ui;

	/** Background */
	protected ParticleBackdrop board;

	/** Settings database */
	protected GameData settings;

	/** User text input */
	private InputField playerName;

	public MenuScreen(StateListener parent) {
		super(parent);
	}

	@Override
	public void create() {
		super.create();
		// Data
		settings = new GameData();
		// The stored language name serves both as the text file key and, at the end of create, as
		// the name of the widget to check.
		String lang = settings.getLanguage();
		Assets.setTextFile(lang);
		// UI
		ui = createUi();
		// Assumes the subclass's UI uses a ParticleBackdrop as its overlay.
		board = (ParticleBackdrop) ui.getOverlay();
		// Each cast of this selects the listener interface that the setter expects.
		ui.setScreenListener((SubjectHandler) this);
		ui.setListener((SelectionListener) this);
		ui.setInputListener((InputFieldListener) this);
		ui.setInputProcessor((InputProcessor) this);
		playerName = ui.findInputField("input");
		// Only menus that contain an "input" field get a name, defaulting to "Player" when none is
		// stored.
		if (playerName != null) {
			String oldName = settings.getLastInput();
			if (oldName == null) oldName = "Player";
			playerName.setText(oldName);
		}
		ui.findWidget("vibrate").setChecked(settings.isVibrate());
		boolean sound = settings.isSound();
		// Sound is applied to Assets here and again by onSelect when the option is toggled.
		Assets.setSoundEnabled(sound);
		ui.findWidget("sound").setChecked(sound);
		// selectLanguage sets the text file again with the same name and redoes the layout, so the
		// freshly checked widgets are measured with that language's text.
		selectLanguage(ui.findWidget(lang));
	}

	@Override
	public void render() {
		super.render();
		ui.render(Game.clock.delta);
	}

	@Override
	public void dispose() {
		super.dispose();
		settings.dispose();
		ui.dispose();
	}

	/*
	 * Input listeners
	 */

	@Override
	public void onSelect(Checkable option) {
		// Options are matched by widget name; a language is recognised because its widget name is
		// a known word, so the name is also the stored language key.
		if (option.matches("vibrate")) {
			Assets.onVibrateToggled(option);
			settings.setVibrate(option.isChecked());
		} else if (option.matches("sound")) {
			Assets.setSoundEnabled(option.isChecked());
			settings.setSound(option.isChecked());
		} else if (Assets.isKnownWord(option.getName())) {
			selectLanguage(option);
			settings.setLanguage(option.getName());
		}
		// Plays for every selection, including ones that no branch handled.
		Assets.playMenuButton();
	}

	@Override
	public final void onSubject(Subject subject) {
		Actor actor = ((Actor) subject);
		// Only the main page resets history and shows the celebration; the language and options
		// pages just play the page sound.
		if (actor.name.equals("main")) {
			ui.clearHistory();
			board.showCelebrate();
			Assets.playMenuPage();
		} else if (actor.name.equals("language")) {
			Assets.playMenuPage();
		} else if (actor.name.equals("options")) {
			Assets.playMenuPage();
		}
		// Called for every subject after the sounds, whatever its name.
		onMenuAction(actor);
	}

	protected abstract void onMenuAction(Actor actor);

    /**
     * Application key callback.
     */
    @Override
	public final boolean keyUp(int keycode) {
        // android back button
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.B) {
        	// Back is consumed here; every other key returns false so other processors can handle
        	// it.
        	ui.goBack();
        	return true;
        }

        return false;
    }

	protected abstract ScreenManager createUi();

	/*
	 * Utilities
	 */

	private void selectLanguage(Checkable option) {
		// Unchecks all five language boxes so only the chosen one stays checked.
		ui.findWidget("english").setChecked(false);
		ui.findWidget("french").setChecked(false);
		ui.findWidget("spanish").setChecked(false);
		ui.findWidget("italian").setChecked(false);
		ui.findWidget("german").setChecked(false);
		option.setChecked(true);
		// Switch text
		Assets.setTextFile(option.getName());
		// Invalidating before validating makes the UI re-measure labels after the text changes.
		ui.invalidateLayouts();
		ui.validateLayouts();
	}

	protected final void showScores() {
		HighScores scores = settings.getScores();
		// idx counts down: with 3 entries, the labels score3, score2 and score1 are filled in the
		// order getEntries returns.
		int idx = scores.size();
		for (Object entry : scores.getEntries()) {
			ScoreEntry h = (ScoreEntry) entry;
			ui.findLabel("score" + idx--).setText(h.getName() + " : " + h.getScore());
		}
		ui.invalidateLayouts();
		ui.validateLayouts();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		ui.resize(width, height);
	}
}
