// Stand-in for com.baidu.android.pushservice.PushManager (Baidu push SDK, a service that is not rebuilt).
// There is no push server: each call does its work on the device and answers at once with the result
// broadcast (PushMessageReceiver.ACTION_RECEIVE) sent to the app's own package, as the real service would.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
	/** Error code of a start without an api key. */
	public static final int ERROR_NO_API_KEY = 10001;

	private static final String PREFS = "baidu_push_stand_in";
	private static CustomPushNotificationBuilder defaultBuilder;

	/** Binds this device: the app's receiver gets onBind with the device's channel id. */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = prefs(context);
		Intent result = result(context, PushMessageReceiver.METHOD_BIND);
		if (apiKey == null || apiKey.length() == 0) {
			result.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			if (!prefs.contains("channel_id")) {
				prefs.edit().putString("channel_id", newId()).putString("user_id", newId()).apply();
			}
			prefs.edit().putBoolean("enabled", true).apply();
			result.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
			result.putExtra(PushMessageReceiver.EXTRA_USER_ID, prefs.getString("user_id", null));
			result.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, prefs.getString("channel_id", null));
		}
		context.sendBroadcast(result);
	}

	/** Unbinds this device: the app's receiver gets onUnbind. */
	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean("enabled", false).apply();
		context.sendBroadcast(result(context, PushMessageReceiver.METHOD_UNBIND));
	}

	/** Adds the tags to this device's tags: the app's receiver gets onSetTags. */
	public static void setTags(Context context, List<String> tags) {
		SharedPreferences prefs = prefs(context);
		Set<String> all = new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
		all.addAll(tags);
		prefs.edit().putStringSet("tags", all).apply();
		Intent result = result(context, PushMessageReceiver.METHOD_SET_TAGS);
		result.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(tags));
		// Every tag is reported as set and none as failed, right away; Baidu's service answers
		// only after its server has replied.
		result.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(result);
	}

	/** Sets the look of the notifications push shows. */
	public static void setDefaultNotificationBuilder(Context context, CustomPushNotificationBuilder builder) {
		// Only stored: nothing here builds a notification, while Baidu's SDK uses this builder for
		// the notifications it shows.
		defaultBuilder = builder;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static Intent result(Context context, String method) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, newId());
		return intent;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
