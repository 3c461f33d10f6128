/*
 * Handles the confirm button of the update dialog. Below API 14 it opens the url in a browser
 * through an ACTION_VIEW intent, or shows a toast when no app can handle it. From API 14 on it
 * treats AlertDialogManager.isEnabled as a busy flag: when the flag is already set it only shows
 * an updating toast, otherwise it sets the flag and starts NotificationHelper's download and
 * install. Cancel does nothing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.IntentUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

class UpdateConfirmListener implements CommonDialog.ButtonListener {
    final UpdateDialogRunnable dialogTask;

    private final Activity activity;

    private final String url;

    UpdateConfirmListener(final UpdateDialogRunnable dialogTask, final String url, final Activity activity) {
        this.dialogTask = dialogTask;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onConfirm(View view) {
        if (SystemUtils.getSdkVersion() < 14) { // 系统版本低于Android 4.0时用浏览器打开下载地址
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Checked first, because startActivity throws ActivityNotFoundException when no
            // activity matches the intent.
            if (IntentUtil.isIntentAvailable(activity, intent)) {
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast(activity, R.string.can_not_find_browser);
            }
        } else {
            if (AlertDialogManager.isEnabled) {
                ToastUtils.showToast(activity, R.string.client_updating);
            } else {
                // Set before the download starts, so a second tap sees the flag and only gets the
                // updating toast.
                AlertDialogManager.isEnabled = true;
                NotificationHelper.downloadAndInstallApk(activity, url);
            }
        }
    }

    @Override
    public void onCancel(View view) {

    }
}
