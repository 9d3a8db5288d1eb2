package com.velleria.flicko.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.InputField;
import com.velleria.lib.scene.ScreenManager;
import com.velleria.lib.state.StateListener;

/**
 * In-game menu, shown over a paused level: resume (event 5) or quit to the main menu (event 3),
 * plus the options.
 */
public final class GameMenuScreen extends MenuScreen {

	private final PlayerProfile profile;

	public GameMenuScreen(StateListener parent, PlayerProfile profile) {
		super(parent);
		this.profile = profile;
	}

	@Override
	protected final ScreenManager createUi() {
		return Assets.loadGameMenu();
	}

	@Override
	public final void create() {
		super.create();
		// A game left from this menu stays paused; MainMenuScreen checks it on return.
		profile.setPaused(true);
	}

	@Override
	public final void onSelect(Checkable b) {
		super.onSelect(b);
		if (b.matches("resume")) {
			profile.setPaused(false);
			sendEvent((short) 5);
		} else if (b.matches("quit")) {
			sendEvent((short) 3);
		}
	}

	@Override
	public final void onEdited(InputField t) {}

	@Override
	protected final void onMenuAction(Actor actor) {}
}
