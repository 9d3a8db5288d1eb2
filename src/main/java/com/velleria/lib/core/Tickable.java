/*
 * A single callback that Sequencer invokes while its timer's level 1 is active.
 */
package com.velleria.lib.core;

public interface Tickable {

	public void tick();

}
