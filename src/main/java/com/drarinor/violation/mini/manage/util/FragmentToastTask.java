/*
 * FragmentActivity counterpart of ActivityToastTask. Run on the UI thread, it cancels the toast
 * held in ToastUtils.toast, then shows and stores a new short toast with the message.
 */
package com.drarinor.violation.mini.manage.util;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

class FragmentToastTask implements Runnable {
    private final String message;
    private final FragmentActivity fragmentActivity;

    FragmentToastTask(FragmentActivity fragmentActivity, String message) {
        this.fragmentActivity = fragmentActivity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.cancelToast();
        ToastUtils.toast = Toast.makeText(fragmentActivity, message, ToastUtils.LENGTH_SHORT);
        ToastUtils.toast.show();
    }
}
