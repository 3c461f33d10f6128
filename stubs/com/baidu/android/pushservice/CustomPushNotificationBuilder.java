// Stand-in for com.baidu.android.pushservice.CustomPushNotificationBuilder (Baidu push SDK, a service that is
// not rebuilt): holds the look of push notifications (layout and view ids, flags, defaults, icons).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
	final int layoutId;
	final int iconViewId;
	final int titleViewId;
	final int textViewId;
	int notificationFlags;
	int notificationDefaults;
	int statusbarIcon;
	int layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int iconViewId, int titleViewId, int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
