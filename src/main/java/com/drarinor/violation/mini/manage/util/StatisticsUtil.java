/*
 * Forwards activity lifecycle and page-path events to the Umeng MobclickAgent, with each call
 * guarded by one static flag. Umeng counts a session from matching onResume and onPause calls, and
 * a page from matching start and end calls with the same name, so each start needs its end.
 */
package com.drarinor.violation.mini.manage.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatisticsUtil {

    /**
     * Gates every tracking call; while it is false, all four methods return without calling the
     * SDK.
     */
    private static boolean enabled = true;

    public static void trackResume(Context ctx) {
        if (enabled) {
            MobclickAgent.onResume(ctx);
        }
    }

    public static void trackPause(Context ctx) {
        if (enabled) {
            MobclickAgent.onPause(ctx);
        }
    }

    /**
     * Session里的页面路径统计，标识页面初始点
     *
     * @param pageName
     */
    public static void trackPageStart(String pageName) {
        if (enabled) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    /**
     * Session里的页面路径统计，标识页面结束点
     *
     * @param pageName
     */
    public static void trackPageEnd(String pageName) {
        if (enabled) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

}
