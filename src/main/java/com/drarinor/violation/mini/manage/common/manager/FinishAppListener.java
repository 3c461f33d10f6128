/*
 * Dialog confirm handler that resets the MainApplication session, finishes the activity, then
 * dismisses every dialog AlertDialogManager holds for it; cancel does nothing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.view.View;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

class FinishAppListener implements CommonDialog.ButtonListener {
    private final Activity activity;

    FinishAppListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View view) {
        MainApplication.resetSession();
        activity.finish();
        AlertDialogManager.dismissAll(activity);
    }

    @Override
    public void onCancel(View view) {

    }
}
