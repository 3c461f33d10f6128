/*
 * Dialog button listener that, when its button is clicked, closes the activity hosting the dialog.
 * It holds the dialog manager it was created by.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 弹出框关闭宿主页面的监听事件类。
 */
class ActivityFinishListener2 implements DialogInterface.OnClickListener {
    private final Activity mActivity;
    final AlertDialogManager manager;

    ActivityFinishListener2(AlertDialogManager alertDialogManager, Activity activity) {
        this.manager = alertDialogManager;
        this.mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A null activity, or one already finishing, is left alone, so a second click does not
        // call finish again.
        if (mActivity != null && !mActivity.isFinishing()) {
            this.mActivity.finish();
        }
    }
}
