package com.drarinor.violation.mini.manage.common.storage;

import android.content.Context;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.util.StatisticsUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng analytics: sessions, pages and events, sent through StatisticsUtil and MobclickAgent once
 * init has found the Umeng channel in the manifest.
 */
public class UmengConfig {

	/**
	 * This stays false until init runs, so any tracking call made before MainApplication.onCreate
	 * is dropped.
	 */
	private static boolean enabled = false;

	/**
	 * Called from MainApplication.onCreate; without a UMENG_CHANNEL meta-data nothing is tracked.
	 */
	public static void init() {
		// The value is read once from the manifest. A missing or empty channel turns off every
		// method below, events included.
		enabled = !TextUtils.isEmpty(SystemUtils.getChannel());
	}

	/**
	 * A null context (tracking info not set yet) is skipped, as the Umeng SDK does.
	 */
	public static void onResume(Context context) {
		if (enabled && context != null) {
			StatisticsUtil.trackResume(context);
		}
	}

	public static void onPause(Context context) {
		if (enabled && context != null) {
			StatisticsUtil.trackPause(context);
		}
	}

	public static void onPageStart(String pageName) {
		if (enabled) {
			StatisticsUtil.trackPageStart(pageName);
		}
	}

	public static void onPageEnd(String pageName) {
		if (enabled) {
			StatisticsUtil.trackPageEnd(pageName);
		}
	}

	/** An activity counts as a page and a session step. */
	public static void onPageStart(Context context, String pageName) {
		// Both overloads record the page before the session step. Start and end keep the same
		// order.
		onPageStart(pageName);
		onResume(context);
	}

	public static void onPageEnd(Context context, String pageName) {
		onPageEnd(pageName);
		onPause(context);
	}

	/** The event id is the text of the string resource. */
	public static void trackEventById(int resId) {
		if (enabled) {
			// The resource text is read at call time. If the string is translated, each locale
			// reports a different event id.
			MobclickAgent.onEvent(MainApplication.getInstance(), MainApplication.getString2(resId));
		}
	}
}
