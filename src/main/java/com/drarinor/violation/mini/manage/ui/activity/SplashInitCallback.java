/*
 * Continues splash start-up once the automatic login has finished.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.AutoLoginTask;
import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.util.ToastUtils;

class SplashInitCallback implements AutoLoginTask.AutoLoginCallback {
    final SplashActivity activity;

    SplashInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        // A failed login shows the returned message, and a successful one starts LoadMessageTask
        // with argument 10. Both paths then call waitAndGoHome.
        if (!success) {
            ToastUtils.makeToast(message);
        } else {
            new LoadMessageTask(activity, null).execute(10);
        }
        activity.waitAndGoHome();
    }
}
