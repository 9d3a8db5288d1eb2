package com.velleria.lib.core;

/**
 * The three version numbers at the start of the level archive.
 */
public final class BgoHeader {

	public final short major, minor, revision;

	public BgoHeader(short major, short minor, short revision) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
	}

	@Override
	public final String toString() {
		return major + "." + minor + "." + revision;
	}
}
