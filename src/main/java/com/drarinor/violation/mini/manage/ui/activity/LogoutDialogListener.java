package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

/**
 * Confirming logout starts the server logout, switches to guest mode at once, and closes the
 * screen with result 1005.
 */
class LogoutDialogListener implements CommonDialog.ButtonListener{
    final MyInfoActivity activity;

    LogoutDialogListener(MyInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onConfirm(View view) {
        // Runs in the background with the account and token read here; the local switch to guest
        // mode and finish do not wait for it.
        new LogoutTask(this).execute();

        UserManager.switchToGuestEnvironment(false); // 切换至非登陆状态

        activity.setResult(1005);
        activity.finish();
    }
    @Override
    public void onCancel(View view) {
    }
}
