package com.drarinor.violation.mini.manage.common.storage;

/**
 * StrictMode is a developer switch: set it to true in a build made to look for disk and network
 * use on the main thread.
 */
public class StrictModeConfig {

	/**
	 * This is a compile-time constant, so turning StrictMode on takes a rebuild rather than a
	 * setting.
	 */
	private static final boolean STRICT_MODE_ENABLED = false;

	public static boolean isStrictModeEnabled() {
		return STRICT_MODE_ENABLED;
	}
}
