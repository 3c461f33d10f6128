/*
 * Holds the process-wide application object in a static field that the constructor sets, so static
 * helpers can reach resources and the shared image loader without being passed a Context. On start
 * it reads the strict-mode and debug flags from storage, then runs strict mode, debug tools and
 * the other components in that order. The image loader and the two update fields are kept as
 * static state shared by the whole app, and resetSession restores the two fields to their starting
 * values.
 */
package com.drarinor.violation.mini.manage;

import android.app.Application;
import android.content.res.ColorStateList;

import com.drarinor.violation.mini.manage.common.storage.DebugConfig;
import com.drarinor.violation.mini.manage.common.storage.StrictModeConfig;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.debug.DebugTools;

import net.tsz.afinal.FinalBitmap;

import java.lang.reflect.Method;

public class MainApplication extends Application {
	public static final String TAG = MainApplication.class.getSimpleName();

	private static MainApplication instance;
	private static boolean strictModeEnabled = false;
	public static boolean debugEnabled = false;
	public static String updateForceFlag = "2";
	public static String updateDownloadUrl = "";

	public MainApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both flags are read before the two steps below, which branch on them.
		strictModeEnabled = StrictModeConfig.isStrictModeEnabled();
		debugEnabled = DebugConfig.isDebugEnabled();
		enableStrictMode();
		initDebugTools();
		initAppComponents();
	}

	public static FinalBitmap bitmapUtils;

	public static void clearBitmapCache() {
		bitmapUtils.c();
	}

	/**
	 * Built on the first call from the application instance and configured once; every later call
	 * returns that same object. It relies on the constructor having run, since getInstance
	 * supplies the Context.
	 */
	public static FinalBitmap getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = FinalBitmap.a(getInstance());
			configureBitmapUtils(bitmapUtils);
		}
		return bitmapUtils;
	}

	public static FinalBitmap configureBitmapUtils(FinalBitmap bitmapUtils) {
		FinalBitmap tempBitmapUtils = bitmapUtils
				.a(0.5f)
				.c(1920)
				.d(1080)
				.a(true)
				.a(R.drawable.img_common_loading)
				.b(R.drawable.img_common_load_failed);

		return tempBitmapUtils;
	}
	private void enableStrictMode() {
		// StrictMode is looked up by reflection and only turned on when the flag is set.
		if (strictModeEnabled) {
			try {
				Class<?> strictModeClass = Class.forName("android.os.StrictMode");
				Method enableDefaultsMethod =
						strictModeClass.getMethod("enableDefaults");
				// enableDefaults is static, so the object passed to invoke is ignored.
				enableDefaultsMethod.invoke(strictModeClass);
			} catch (Exception e) {
				LogUtil.debug("Failed to turn on strict mode");
			}
		}
	}

	private void initDebugTools() {
		if (debugEnabled) {
			DebugTools.init();
		}
	}

	private void initAppComponents() {
		UmengConfig.init();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	/**
	 * getInstance is null until the platform has constructed the application, so this only works
	 * after that.
	 */
	public static String getString2(int resourceId) {
		return getInstance().getResources().getString(resourceId);
	}

	public static ColorStateList getColorStateList2(int resourceId) {
		return getInstance().getResources().getColorStateList(resourceId);
	}

	/**
	 * Puts updateForceFlag and updateDownloadUrl back to the same values the fields start with,
	 * then drops the in-memory image cache.
	 */
	public static void resetSession() {
		updateForceFlag = "2";
		updateDownloadUrl = "";
		ImageUtils.clearMemoryCache();
	}
}
