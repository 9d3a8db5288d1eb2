/*
 * Holds child actions and applies them in insertion order against the same Job; the first
 * exception stops the rest.
 */
package com.velleria.java.tool.imageprocessor.actions;

import java.util.ArrayList;
import java.util.List;

public final class ActionGroup implements Action {

	private List children;

	public ActionGroup(String name) {
		children = new ArrayList();
	}

	/**
	 * Returns the live list, and ScriptParser adds children through it.
	 */
	public final List getChildren() {
		return children;
	}

	@Override
	public final void apply(Job job) throws Exception {
		for (final Action a : (List<Action>) children) {
			a.apply(job);
		}
	}

}
