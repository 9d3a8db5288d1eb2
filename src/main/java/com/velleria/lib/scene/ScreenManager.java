/*
 * A stage that holds named screens and shows one at a time, with an optional overlay drawn beneath
 * it and a back-navigation history. showScreen, onNotify and goBack only record the requested
 * screen in current. The switch happens in the next render call, which rebuilds the root from the
 * overlay and that screen, moves it into previous, and pushes the screen it replaces onto the
 * history. Screens report themselves by calling onNotify as the observer, and touch selections are
 * turned into pooled actions that trigger the linked screen.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Utils;
import com.velleria.lib.input.InputManager;
import com.velleria.lib.scene.action.PooledAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Manager for multiples <code>Screen</code>s at the same time. It defines the current
 * active one and optional history for back navigation.
 */
public class ScreenManager extends Stage
implements SelectionListener, InputFieldListener, Observer, Resizable {

	// all managed screens (children)
	protected ArrayList screens = new ArrayList();
	/**
	 * current is the screen requested for the next render and is null when there is none. previous
	 * is the screen being shown now.
	 */
	private Subject current, previous;

	private SelectionListener listener;						// optional callback for selections
	private InputFieldListener inputListener;				// callback for input text fields
	private InputProcessor inputProcessor;					// optional callback for keyUp()
	private SubjectHandler screenListener;					// callback for every screen show event

	/**
	 * One handler shared by every screen's click listener.
	 */
	SelectionClickListener inputHandler;

	private Actor overlay;									// optional overlay screen

	// history support
	private Stack history = new Stack();
	/**
	 * One-shot flags for the next switch. replacing keeps goBack from pushing, and clearOnShow
	 * empties the history.
	 */
	private boolean replacing, clearOnShow;

	public ScreenManager(String name) {
		super(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		inputHandler = new SelectionClickListener(this);
	}

	/**
	 * Runs actions first, so a screen triggered during act is shown in this same frame.
	 */
	public final void render(float delta) {
		act(delta);
		if (current != null) {
			
			// push the previous screen unless navigating back
			if (previous != null && !replacing) {
				// Without this push, goBack would have no screen to return to.
				history.push(previous);
			}
			// Runs after the push, so the screen being left is cleared too.
			if (clearOnShow)	history.clear();

			// Removes the old screen before the new one is added.
			getRoot().clear();
			// The overlay is added first, so it is drawn beneath the screen.
			if (overlay != null)	this.addActor(overlay);
			this.addActor((Actor)current);
			// From here on, isShowing and the next history push refer to the new screen.
			previous = current;
			current = null;
			if (screenListener != null) {
				screenListener.onSubject(previous);
			}
			// Reset so that later switches push onto the history as usual.
			replacing = clearOnShow = false;
		}
		// Face culling is turned off, so the stage's quads are drawn whatever their winding.
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		super.draw();
	}

	public final void addScreen(Subject screen) {
		screens.add(screen);
		screen.addObserver(this);
		// The first screen added is shown on the first render.
		if (current == null) {
			current = screen;
		}
	}

	public final ToggleButton findWidget(String id) {
		return Utils.findToggleButton(id, screens);
	}

	public final InputField findInputField(String id) {
		return Utils.findInputField(id, screens);
	}

	public final TextLabel findLabel(String id) {
		return Utils.findTextLabel(id, screens);
	}

	public final void setOverlay(Actor overlay) {
		this.overlay = overlay;
	}

	public final Actor getOverlay() {
		return overlay;
	}

	public final void showScreen(String name) {
		// If no screen has this name, current stays null and the shown screen does not change.
		current = null;
		Iterator it = screens.iterator();
		while (it.hasNext()) {
			Subject s = (Subject)it.next();
			// Subjects that are not Actors have no name and are never matched.
			if (s instanceof Actor && ((Actor)s).name.equals(name)) {
				current = s;
				break;
			}
		}
		// Reset here, so showScreenAndClear has to set it after this call.
		clearOnShow = false;
	}

	public final void showScreenAndClear(String name, boolean clear) {
		showScreen(name);
		// With clear set to true, the history is emptied when this screen is shown.
		clearOnShow = clear;
	}

	public final boolean isShowing(String name) {
		// Compares against the screen shown in the last render, not against a pending request.
		if (previous != null) {
			return previous instanceof Actor && ((Actor)previous).name.equals(name);
		} else {
			return false;
		}
	}

	public final void goBack() {
		// The peek check keeps goBack from queuing the screen that is already requested.
		if (!history.isEmpty() && history.peek() != current) {
			replacing = true;
			current = (Subject)history.pop();
		}
	}

	public final void clearHistory() {
		history.clear();
	}

	@Override
	public final void onNotify(Subject source) {
		// Called by a screen's trigger, and the screen is shown on the next render.
		current = source;
	}

	public final void invalidateLayouts() {
		if (overlay instanceof Layout) {
			((Layout)overlay).invalidateHierarchy();
		}
		Iterator it = screens.iterator();
		while (it.hasNext()) {
			Subject s = (Subject)it.next();
			if (s instanceof Layout) {
				((Layout)s).invalidateHierarchy();
			}
		}
	}

	public final void validateLayouts() {
		if (overlay instanceof Layout) {
			((Layout)overlay).validate();
		}
		Iterator it = screens.iterator();
		while (it.hasNext()) {
			Subject s = (Subject)it.next();
			if (s instanceof Layout) {
				((Layout)s).validate();
			}
		}
	}

	public final void setInputProcessor(InputProcessor processor) {
		// Adds this stage to InputManager, so keyUp reaches the given processor.
		InputManager.addProcessor(this);
		inputProcessor = processor;
	}

	public final void setInputListener(InputFieldListener listener) {
		inputListener = listener;
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final void setScreenListener(SubjectHandler listener) {
		screenListener = listener;
	}

	@Override
	public final void onSelect(Checkable button) {
		// Only buttons that are both Actors and Actionable can queue their linked screen.
		if (button instanceof Actionable && button instanceof Actor) {
			Actionable actionable = (Actionable)button;
			if (actionable.hasSubject()) {
				((Actor)button).action(PooledAction.obtain(actionable.getSubject()));
			}
		}

		// The optional listener hears about every selection, linked or not.
		if (listener != null) {
			listener.onSelect(button);
		}
	}

	@Override
	public final void onEdited(InputField field) {
		if (inputListener != null) {
			inputListener.onEdited(field);
		}
	}

	@Override
	public boolean keyUp(int key) {
		if (inputProcessor != null) {
			return inputProcessor.keyUp(key);
		} else {
			return false;
		}
	}

	final SelectionClickListener getInputHandler() {
		return inputHandler;
	}

	@Override
	public void resize(int width, int height) {
		// The viewport is reset before children resize, so the new sizes match it.
		super.setViewport(width, height, true);					// reset camera viewport
		Iterator it = screens.iterator();
		while (it.hasNext()) {
			Subject s = (Subject)it.next();
			if (s instanceof Resizable) {
				((Resizable)s).resize(width, height);
			}
		}

		if (overlay instanceof Resizable) {
			((Resizable)overlay).resize(width, height);
		}

		// The invalidate pass comes before the validate pass, so every layout is recomputed at the
		// new size.
		invalidateLayouts();
		validateLayouts();
	}

	@Override
	public void dispose() {
		try {
			super.dispose();
		} catch (RuntimeException e) {
			// errors while disposing the stage are ignored
		}

		// After this, screens and history are null, so the manager cannot be used again.
		getRoot().clear();
		if (screens != null) {
			screens.clear();
		}
		screens = null;
		this.current = null;
		this.previous = null;
		this.listener = null;
		InputManager.removeProcessor(this);
		inputProcessor = null;
		inputListener = null;
		screenListener = null;
		inputHandler = null;
		if (overlay instanceof Disposable) {
			((Disposable)overlay).dispose();
		}
		overlay = null;
		if (history != null) {
			history.clear();
		}
		history = null;
	}

}
