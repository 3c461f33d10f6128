/*
 * Back-key handler for the update dialog. On a back key event with repeat count 0 during a forced
 * update (forceFlag "1"), it resets the session, finishes the activity and dismisses all its
 * dialogs, the same steps FinishAppListener takes.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drarinor.violation.mini.manage.MainApplication;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogRunnable dialogTask;

    private final String forceFlag;
    private final Activity activity;

    UpdateKeyListener(final UpdateDialogRunnable dialogTask, final String forceFlag, final Activity activity) {
        this.dialogTask = dialogTask;
        this.forceFlag = forceFlag;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean forceUpdate = "1".equals(forceFlag);
            if (forceUpdate) {
                MainApplication.resetSession();
                activity.finish();
                AlertDialogManager.dismissAll(activity);
            }
        }
        // Always returns false, so the key is never consumed and the dialog's own back handling
        // still runs.
        return false;
    }
}
