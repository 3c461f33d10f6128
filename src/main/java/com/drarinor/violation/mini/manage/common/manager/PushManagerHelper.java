/*
 * Starts and stops the Baidu push service with the application instance. startPush passes the
 * value SystemUtils.getMetaData returns for api_key along with 0. setPushNotificationBuilder
 * describes a custom notification layout for pushes and registers it as the default builder.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.SystemUtils;

public class PushManagerHelper {

	public static void startPush() {
		PushManager.startWork(MainApplication.getInstance(), 0, SystemUtils.getMetaData("api_key"));
	}

	public static void stopPush() {
		PushManager.stopWork(MainApplication.getInstance());
	}

	/**
	 * 自定义通知
	 */
	private static void setPushNotificationBuilder(Context context) {

		String packageName = context.getPackageName();

		Resources resource = context.getResources();

		// getIdentifier looks up the layout and view ids by name at runtime and returns 0 for a
		// name missing from the package.
		CustomPushNotificationBuilder cBuilder = new com.baidu.android.pushservice.CustomPushNotificationBuilder(resource.getIdentifier("vg_notification_custom_builder", "layout", packageName), resource.getIdentifier("notification_icon", "id", packageName),
				resource.getIdentifier("notification_title", "id", packageName), resource.getIdentifier("notification_text", "id", packageName));

		// Pushed notifications clear when tapped, vibrate by default, use the app icon in the
		// status bar and the logo inside the layout.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(R.drawable.ic_logo);

		PushManager.setDefaultNotificationBuilder(context, cBuilder);
	}
}
