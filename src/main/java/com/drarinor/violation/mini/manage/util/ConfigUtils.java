package com.drarinor.violation.mini.manage.util;

import android.content.Context;

import com.drarinor.violation.mini.manage.common.manager.SPManager;

/**
 * The push binding state.
 */
public class ConfigUtils {

    /**
     * Preference key. Renaming it loses the bound state already stored on devices.
     */
    private static final String PUSH_BOUND = "push_bound";

    /** Whether this device is bound to the push service. */
    public static void setPushBound(Context context, boolean bound) {
        SPManager.putBoolean(context, PUSH_BOUND, bound);
    }
}
