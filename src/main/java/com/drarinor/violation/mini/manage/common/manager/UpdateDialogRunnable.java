/*
 * Shows the new-version dialog unless the activity's private preferences hold true under prefKey.
 * A forceFlag of "1" marks a forced update: the update note is added to the message, the cancel
 * text is passed as null, and UpdateKeyListener ends the session on back. For any other flag there
 * are update and cancel buttons and the note is left out.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Context;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

class UpdateDialogRunnable implements Runnable {
    private final Activity activity;
    private final String prefKey;
    private final String forceFlag;
    private final String updateNote;

    UpdateDialogRunnable(final Activity activity, final String prefKey, final String forceFlag, final String updateNote) {
        this.activity = activity;
        this.prefKey = prefKey;
        this.forceFlag = forceFlag;
        this.updateNote = updateNote;
    }

    @Override
    public void run() {
        boolean updated = activity.getPreferences(Context.MODE_PRIVATE).getBoolean(prefKey, false);
        if (!updated) {
            // Cancels any toast ToastUtils is showing before the dialog appears.
            ToastUtils.cancelToast();
            String msg = "";
            if ("1".equals(forceFlag)) {
                msg = "\n" + updateNote;
            }
            CommonDialog dialog = new CommonDialog.Builder().setConfirmTextRes(R.string.update)
                    .setCancelTextRes("1".equals(forceFlag) ? null : R.string.cancel)
                    .setMessage(activity.getString(R.string.new_version) + msg)
                    .setListener(new UpdateConfirmListener(this, prefKey, activity))
                    .create(activity);
            // Touches outside are ignored, and back presses go to UpdateKeyListener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new UpdateKeyListener(this, forceFlag, activity));
            dialog.show();
        }
    }
}
