package com.velleria.flicko.screen;

import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.SelectionListener;
import com.velleria.lib.scene.Subject;
import com.velleria.lib.scene.SubjectHandler;
import com.velleria.lib.state.StateListener;

/**
 * Shows the hint of a level on a notepad banner, before or after the level. A click turns the
 * page; the screen finishes with event 3 once the last page is reached.
 */
public final class HintScreen extends SceneApp implements SelectionListener, SubjectHandler {

	/** Hint shown before the level, else after it */
	private final boolean before;
	private int level;

	public HintScreen(boolean before, StateListener parent) {
		super(parent);
		this.before = before;
	}

	@Override
	public final void create() {
		super.create();
		setBanner(Utils.loadNotepad(this, getHint()));
	}

	@Override
	public final void dispose() {
		super.dispose();
		dismissBanner();
	}

	public final void setLevelIndex(int level) {
		this.level = level;
	}

	/**
	 * @return true when the text bundle holds a hint for the level: key "hint.in.N" before level
	 * N, "hint.out.N" after it
	 */
	public final boolean hasHint() {
		return !getHint().toString().equals("UNDEF");
	}

	private CharSequence getHint() {
		return Assets.toText("i:hint." + (before ? "in." : "out.") + level);
	}

	/*
	 * Notepad
	 */

	@Override
	public final void onSubject(Subject page) {
		// The notepad ends with an empty page
		if (isBannerDone()) goBack();
	}

	@Override
	public final void onSelect(Checkable checkable) {}
}
