/*
 * Broadcast action strings shared across the app. Senders and receivers must use the same constant
 * for a broadcast to be matched.
 */
package com.drarinor.violation.mini.manage.common.range;

/**
 * 定义全局广播
 * 
 */
public interface ActionNames {
    /**
     * Receivers match these values as exact strings, so a renamed value must change for sender and
     * receiver together.
     */
    String ACTION_CONTAINER_REFRESH = "com.violationquery.ACTION_CONTAINER_REFRESH";

    String ACTION_MAIN_REFRESH = "com.violationquery.ACTION_MAIN_REFRESH";

    /**
     * 重新加载车辆的广播
     */
    String ACTION_RELOAD_CARS = "com.violationquery.ACTION_RELOAD_CARS";

    /**
     * 百度Push广播
     */
    String ACTION_BAIDU_PUSH = "com.violationquery.ACTION_BAIDU_PUSH";

    /**
     * 改变HelperFragment的WebVIew状态
     */
    String ACTION_CHANGE_HELPER_FRAGMENT_WEBVIEW_STATE = "com.violationquery.ACTION_CHANGE_HELPER_FRAGMENT_WEBVIEW_STATE";
}
