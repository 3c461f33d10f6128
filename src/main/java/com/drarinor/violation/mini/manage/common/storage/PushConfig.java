package com.drarinor.violation.mini.manage.common.storage;

/**
 * The version of the Baidu push integration, sent to the server with the push ids.
 */
public class PushConfig {

	/**
	 * This is text sent as is with the push ids. A change here changes what the server is told.
	 */
	private static final String BAIDU_PUSH_VERSION = "3";

	public static String getBaiduPushVersion() {
		return BAIDU_PUSH_VERSION;
	}
}
