/*
 * A table that fills the window and can be linked to a Subject. A touch that no child handles
 * queues a pooled action that triggers that subject. Its own trigger tells its single observer,
 * which is how a ScreenManager learns which screen to show.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.TableLayout;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.scene.action.PooledAction;

public class ClickableTable
extends Table implements Actionable, Subject, Resizable {

	/**
	 * Only one observer is kept, and addObserver replaces it. trigger needs it to have been set
	 * first.
	 */
	private Observer observer;
	private Subject subject;

	public ClickableTable(String name, Skin skin) {
		super(skin, new TableLayout(), name);
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
	}

	@Override
	public final void trigger() {
		observer.onNotify(this);
	}

	@Override
	public final void addObserver(Observer observer) {
		this.observer = observer;
	}

	public final InputField addInputField(String name, String text) {
		// The text passes through Assets.toText before it is shown.
		text = Assets.toText(text).toString();
		InputField button = new InputField(name, getTableLayout().skin);
		button.setText(text);
		align(3);
		add(button);
		return button;
	}

	@Override
	public final Subject getSubject() {
		return subject;
	}

	@Override
	public final void setSubject(Subject subject) {
		this.subject = subject;
	}

	@Override
	public final boolean hasSubject() {
		return subject != null ? true : false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// If a child takes the touch, the linked subject is not triggered.
		boolean handled = super.touchDown(x, y, pointer);
		if (handled)	return true;
		else if (hasSubject()) {
			// The subject is triggered later, when the action runs, and touchDown still returns
			// false.
			action(PooledAction.obtain(subject));
		}

		return false;
	}

	public Actor hit(float x, float y) {
		// Reports itself at any point, even outside its bounds.
		return this;
	}

	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void resize(int width, int height) {
		// The layout is invalidated so that it is recomputed at the new size.
		setSize(width, height);
		invalidateHierarchy();
	}

}
