package com.drarinor.violation.mini.manage.util;

import android.content.Context;

import com.drarinor.violation.mini.manage.common.manager.SPManager;

/**
 * Manifest meta-data values and the push binding state.
 */
public class ConfigUtils {

    private static final String PUSH_BOUND = "push_bound";

    /** The meta-data value of the app's manifest, or null when the name is not there. */
    public static String getMetaValue(Context context, String name) {
        return SystemUtils.getMetaData(name);
    }

    /** Whether this device is bound to the push service. */
    public static void setPushBound(Context context, boolean bound) {
        SPManager.putBoolean(context, PUSH_BOUND, bound);
    }
}
