package com.drarinor.violation.mini.manage.common.manager;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's open id (openudid) that DeviceApi.activateDevice registers: the Android id when
 * the system gives one, else a random id; kept in the preferences so it stays the same.
 */
public class DeviceInfoManager {

	private static final String OPEN_UDID_KEY = "openudid";

	private static String deviceId = "";

	public static void initialize(Context context) {
		// A stored id wins, so once one is written the same value comes back on every later start.
		String id = SPManager.getString(context, OPEN_UDID_KEY, "");
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id)) {
				// The dashes are dropped, so the 36-character UUID text becomes 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
			}
			SPManager.putString(context, OPEN_UDID_KEY, id);
		}
		deviceId = id;
	}

	/** Empty until initialize has run. */
	public static String getDeviceId() {
		return deviceId;
	}
}
