/*
 * Connects an image resize request to the web page. It supplies the path of the chosen picture
 * and, when resizing finishes, hands the resulting bytes to the web view.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.image.BitmapResizeTask;

class CommonWebviewFileCallback implements BitmapResizeTask.ResizeCallback {
    final CommonWebviewActivity activity;
    private final Intent fileIntent;

    CommonWebviewFileCallback(CommonWebviewActivity activity, Intent fileIntent) {
        this.activity = activity;
        this.fileIntent = fileIntent;
    }

    @Override
    public String getImagePath() {
        // The path comes from the fileData extra of the intent passed in at construction.
        return fileIntent.getStringExtra("fileData");
    }

    @Override
    public void onResult(byte[] resultBytes) {
        // The progress dialog is closed first, whatever the result.
        if (activity.progressDialog3 != null) {
            ProgressDialogManager.dismissDialog(activity.progressDialog3);
        }
        // Nothing reaches the page unless the activity is marked as created. A null result shows a
        // failure toast and finishes the screen.
        if (activity.created) {
            if (resultBytes == null) {
                Toast.makeText(activity, "处理失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
            }
            CommonWebviewManager.sendPictureToWeb(fileIntent, resultBytes,
                    activity.webView);
        }
    }
}
