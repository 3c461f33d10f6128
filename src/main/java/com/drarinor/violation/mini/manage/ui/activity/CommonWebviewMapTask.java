/*
 * Wraps one ignoreJsCall invocation so that it can be queued as a Runnable. The map reference is
 * stored at construction and passed on as it is when run executes.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import java.util.Map;

/**
 * Posts the params to ignoreJsCall later.
 */
class CommonWebviewMapTask implements Runnable {
    final CommonWebviewActivity activity;
    private final Map params;

    CommonWebviewMapTask(CommonWebviewActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        activity.ignoreJsCall(params);
    }
}
