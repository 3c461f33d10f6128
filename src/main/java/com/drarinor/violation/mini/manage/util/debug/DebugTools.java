package com.drarinor.violation.mini.manage.util.debug;

import com.drarinor.violation.mini.manage.util.LogUtil;

/**
 * Tools of a debug build: MainApplication calls init when DebugConfig turns debugging on.
 */
public class DebugTools {

    /**
     * Turns on the debug and info lines of LogUtil.
     */
    public static void init() {
        // Without this call, debug and info lines are dropped.
        LogUtil.setVerbose(true);
    }
}
