package com.velleria.lib.app;

/**
 * Holds the known device identifiers
 */
public final class DeviceIds {

	static {
		String[] ids = {"111111111111111", "222222222222222", "000000000000000"};
	}
	
}
