package com.drarinor.violation.mini.manage.util;

import android.content.Context;

/**
 * ToastUtils under the name ViolationCarAdapter uses.
 */
public class ToastUtil {

    public static void show(Context context, int strResourceId) {
        ToastUtils.showToast(context, strResourceId);
    }
}
