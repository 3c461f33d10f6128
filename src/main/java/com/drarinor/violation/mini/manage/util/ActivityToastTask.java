/*
 * Runnable, posted by ToastUtils via runOnUiThread, that cancels any current toast and shows a
 * short one, storing it in ToastUtils.toast for later cancelling.
 */
package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.widget.Toast;

class ActivityToastTask implements Runnable {
    private final String message;
    private final Activity activity;

    ActivityToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.cancelToast();
        ToastUtils.toast = Toast.makeText(activity, message, ToastUtils.LENGTH_SHORT);
        ToastUtils.toast.show();
    }
}
