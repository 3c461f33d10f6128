package com.drarinor.violation.mini.manage.util;

/**
 * The repeated-tap check of ToastUtils (isRapidRepeat) under the name HomeFragment uses.
 */
public class ClickUtils extends ToastUtils {
}
