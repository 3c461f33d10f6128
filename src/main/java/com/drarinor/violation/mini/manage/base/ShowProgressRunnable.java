/*
 * Posted by BaseActivity.showProgress to build or update the activity's shared progressDialog on
 * the handler's thread.
 */
package com.drarinor.violation.mini.manage.base;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final BaseActivity activity;
    private final String title;
    private final String message;
    private final boolean progressCancelable;

    ShowProgressRunnable(BaseActivity activity, String title, String message, boolean progressCancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.progressCancelable = progressCancelable;
    }

    @Override
    public void run() {
        // A new indeterminate dialog is created when none exists or the stored one is hidden. A
        // dialog already on screen keeps its original cancelable flag and only takes the new title
        // and message, so two showProgress calls in a row leave one dialog showing the second
        // text.
        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            activity.progressDialog = ProgressDialog.show(activity, title, message, true, progressCancelable);
        } else {
            activity.progressDialog.setTitle(title);
            activity.progressDialog.setMessage(message);
        }
    }
}
