/*
 * Shows a progress dialog for an OrderLoadTask. It is posted to the UI thread through
 * runOnUiThread and stores the dialog in the task's package-private progressDialog field, so
 * onOrderLoaded can dismiss it later.
 */
package com.drarinor.violation.mini.manage.common.task;

import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;

final class DialogRunnable implements Runnable {
    /**
     * 加载订单的任务
     */
    private final OrderLoadTask owner;

    DialogRunnable(OrderLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A new dialog is shown only when none exists or the previous one is no longer showing, so
        // repeated runs do not stack dialogs.
        if (owner.progressDialog == null) {
            owner.progressDialog = ProgressDialogManager.showProgressDialog(owner.activity, "", "");
        } else if (!owner.progressDialog.isShowing()) {
            owner.progressDialog = ProgressDialogManager.showProgressDialog(owner.activity, "", "");
        }
    }

}
