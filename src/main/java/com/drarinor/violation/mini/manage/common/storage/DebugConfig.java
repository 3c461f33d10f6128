package com.drarinor.violation.mini.manage.common.storage;

import com.drarinor.violation.mini.manage.BuildConfig;

/**
 * Debug tools follow the build type.
 */
public class DebugConfig {

	public static boolean isDebugEnabled() {
		// BuildConfig.DEBUG is fixed at build time. A release build gets false with no switch at
		// run time.
		return BuildConfig.DEBUG;
	}
}
