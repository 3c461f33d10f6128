/*
 * Posted by BaseActivity.hideProgress to close the activity's progress dialog on the handler's
 * thread.
 */
package com.drarinor.violation.mini.manage.base;

class DismissProgressRunnable implements Runnable {
    final BaseActivity activity;

    DismissProgressRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a dialog that is showing gets dismissed and its reference cleared, so the next show
        // builds a new one; a repeated run finds null and does nothing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
