package com.velleria.lib.state.update;

/**
 * Something that Assets.disposeAll resets.
 */
public interface Updatable {

	void reset();
}
