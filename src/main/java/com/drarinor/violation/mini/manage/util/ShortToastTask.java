/*
 * Shows a short toast for text that ToastUtils resolved from a resource id, storing it in
 * ToastUtils.toast. The caller cancels any earlier toast before posting.
 */
package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.widget.Toast;

class ShortToastTask implements Runnable {

    private final Activity activity;
    private final String message;

    ShortToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.toast = Toast.makeText(activity, message, ToastUtils.LENGTH_SHORT);
        ToastUtils.toast.show();
    }
}
