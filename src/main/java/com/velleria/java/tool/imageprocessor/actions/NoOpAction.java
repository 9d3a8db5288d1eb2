/*
 * An action whose apply does nothing; it serves as a base for entries that only carry data.
 */
package com.velleria.java.tool.imageprocessor.actions;

public class NoOpAction implements Action {

	@Override
	public final void apply(Job job) {
		// no op
	}

}
