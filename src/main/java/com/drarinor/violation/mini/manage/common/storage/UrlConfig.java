package com.drarinor.violation.mini.manage.common.storage;

import android.content.Context;

import com.drarinor.violation.mini.manage.MainApplication;

/**
 * The server address. It is the one ServerSettingActivity saves ("server_setting" preferences,
 * key "server"); no address is built in, so it stays empty until one is saved.
 */
public class UrlConfig {

	public static final String PREFS_NAME = "server_setting";

	public static final String SERVER_KEY = "server";

	/**
	 * Set by ServerSettingActivity: while true, overrideBaseUrl is used instead of the saved one.
	 */
	public static boolean useOverrideUrl = false;

	public static String overrideBaseUrl = "";

	/**
	 * Read on every call, so an address saved while the app runs applies to the next request.
	 */
	public static String getBaseUrl() {
		if (useOverrideUrl) {
			// The override is returned even when it is empty. It does not fall back to the saved
			// address.
			return overrideBaseUrl;
		}
		// With nothing saved, the default is the empty test address. So getActivateUrl gives just
		// "/appver.ado?".
		return MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(SERVER_KEY, getTestBaseUrl());
	}

	/**
	 * What the setting starts from when none is saved: empty, as no test server is built in.
	 */
	public static String getTestBaseUrl() {
		return "";
	}

	/**
	 * The coupon page has no built-in address; CouponListActivity takes it from the app settings.
	 */
	public static String getCouponUrl() {
		return "";
	}
}
