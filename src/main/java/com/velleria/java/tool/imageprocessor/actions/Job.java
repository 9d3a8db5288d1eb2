/*
 * Holds a script's top-level actions and its key/value settings. execute applies each action in
 * list order and passes the job itself. Actions read src.dir and dst.dir through it at that time,
 * so settings placed anywhere in the script apply.
 */
package com.velleria.java.tool.imageprocessor.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class Job {

	private List actions;
	private Properties properties;

	public Job() {
		actions = new ArrayList();
		properties = new Properties();
	}

	public final List getActions() {
		return actions;
	}

	public final String getSourceDir() {
		// Null when the script set no src.dir.
		return lookup("src.dir");
	}

	public final String getDestDir() {
		return lookup("dst.dir");
	}

	public final Properties getProperties() {
		return properties;
	}

	public final void execute() throws Exception {
		for (final Action a : (List<Action>) actions) {
			a.apply(this);
		}
	}

	private String lookup(String key) {
		return properties.getProperty(key);
	}
}
