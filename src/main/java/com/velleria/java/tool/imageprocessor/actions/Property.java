/*
 * A key/value pair from a script line with '='. Applying it does nothing, because ScriptParser
 * copies it into the Job's Properties.
 */
package com.velleria.java.tool.imageprocessor.actions;

public final class Property extends NoOpAction {

	private final String key;
	private final String value;

	public Property(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}

}
