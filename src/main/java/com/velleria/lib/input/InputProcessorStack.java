/*
 * Dispatches each libGDX input event to a list of processors, newest first, and stops at the first
 * processor that reports the event handled. add puts a processor at the front, so the most
 * recently added one sees events before older ones. remove takes a processor out wherever it sits,
 * and both add and remove compare by identity. Every event method returns false when no processor
 * handles the event or the list is empty, which passes the event back to the caller unhandled;
 * dispose empties the list.
 */
package com.velleria.lib.input;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class InputProcessorStack implements InputProcessor, Disposable {

    /**
     * Index 0 holds the newest processor, which is asked first.
     */
    private Array<InputProcessor> processors;

    public InputProcessorStack() {
        this.processors = new Array<>(4);
    }

    public final void add(InputProcessor p) {
        // Identity check: adding the same instance twice keeps a single entry in its old position
        // rather than moving it to the front.
        if (!processors.contains(p, true)) {
            processors.insert(0, p);
        }
    }

    public final void remove(InputProcessor p) {
        processors.removeValue(p, true);
    }

    @Override
    public final boolean keyDown(int keycode) {
        // The size is read once before the loop, and the first true result ends the search.
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).keyDown(keycode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).keyUp(keycode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean keyTyped(char c) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).keyTyped(c)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).touchDown(x, y, pointer, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        // The size is read on every pass: a click handled here may remove a processor.
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).touchUp(x, y, pointer, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).touchDragged(x, y, pointer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean mouseMoved(int x, int y) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).mouseMoved(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        for (int i = 0, n = processors.size; i < n; i++) {
            if (processors.get(i).scrolled(amountX, amountY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void dispose() {
        processors.clear();
    }
}
