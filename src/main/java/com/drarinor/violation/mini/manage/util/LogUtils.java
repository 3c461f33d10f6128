package com.drarinor.violation.mini.manage.util;

/**
 * The same log as LogUtil, under the name some screens use.
 */
public class LogUtils extends LogUtil {
}
