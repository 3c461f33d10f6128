/*
 * Posted by ToastUtils for string messages. It shows a long toast and stores it in
 * ToastUtils.toast without cancelling, because the caller cancels the previous toast first.
 */
package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.widget.Toast;

class LongToastTask implements Runnable {
    private final Activity activity;
    private final String message;

    LongToastTask(final Activity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.toast = Toast.makeText(activity, message, ToastUtils.LENGTH_LONG);
        ToastUtils.toast.show();
    }
}
