package com.drarinor.violation.mini.manage.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's log. Every method takes its parts as its callers give them: a message, a tag and a
 * message, any of these with an exception, or an exception and a tag. With two or more texts the
 * first is the tag. Debug and info lines are written only after DebugTools.init turned them on.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "violation";

    private static boolean verbose = false;

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    public static void debug(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void info(Object... parts) {
        print(Log.INFO, parts);
    }

    public static void warn(Object... parts) {
        print(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        print(Log.ERROR, parts);
    }

    private static void print(int priority, Object... parts) {
        // WARN and ERROR always pass. DEBUG and INFO pass only after setVerbose(true).
        if (priority < Log.WARN && !verbose) {
            return;
        }
        String tag = null;
        StringBuilder message = new StringBuilder();
        Throwable error = null;
        int texts = 0;
        for (Object part : parts) {
            if (!(part instanceof Throwable)) {
                texts++;
            }
        }
        for (Object part : parts) {
            if (part instanceof Throwable) {
                // When several exceptions are passed, only the last one is printed.
                error = (Throwable) part;
            } else if (tag == null && texts > 1) {
                tag = String.valueOf(part);
            } else {
                message.append(message.length() > 0 ? " " : "").append(part);
            }
        }
        if (error != null) {
            message.append('\n').append(Log.getStackTraceString(error));
        }
        // An empty tag text also falls back to the default tag.
        Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, message.toString());
    }
}
