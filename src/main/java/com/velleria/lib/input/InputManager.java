package com.velleria.lib.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * Ensures that the correct input processor is active, and allows to add or remove input handlers.
 */
public final class InputManager {

    private static InputProcessorStack stack = new InputProcessorStack();

    public static void addProcessor(InputProcessor handler) {
        // The shared stack is made the active processor first, so adding or removing a handler
        // always affects the processor that receives events.
        setActiveProcessor(stack);
        stack.add(handler);
    }

    public static void removeProcessor(InputProcessor handler) {
        setActiveProcessor(stack);
        stack.remove(handler);
    }

    private static void setActiveProcessor(InputProcessor processor) {
        Gdx.input.setCatchBackKey(true);
        if (Gdx.input.getInputProcessor() != processor) {
            Gdx.input.setInputProcessor(processor);
        }
    }
}
