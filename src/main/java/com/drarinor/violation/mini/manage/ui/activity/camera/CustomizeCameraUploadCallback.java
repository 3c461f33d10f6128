/*
 * Receives the compressed JPEG bytes for the customize camera screen and dismisses its progress
 * dialog. While the activity is still marked created, it returns the bytes with the activity's
 * callback and resource as an OK result, then finishes the activity.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.image.JpegQualityTask;

class CustomizeCameraUploadCallback implements JpegQualityTask.CompressCallback {
    final CustomizeCameraActivity activity;
    /**
     * The string given at construction is returned unchanged by getSourcePath.
     */
    private final String resourceId;

    CustomizeCameraUploadCallback(CustomizeCameraActivity activity, String str) {
        this.activity = activity;
        this.resourceId = str;
    }

    @Override
    public String getSourcePath() {
        return this.resourceId;
    }

    @Override
    public void onResult(byte[] bArr) {
        ProgressDialogManager.dismissDialog(this.activity.progressDialog7);
        // Once the activity is no longer marked created, dismissing the dialog is all that
        // happens.
        if (this.activity.created) {
            // A null result shows a toast and finishes without setting a result.
            if (bArr == null) {
                Toast.makeText(this.activity.activity, "处理失败，请重试", Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            }
            ProgressDialogManager.dismissDialog(this.activity.progressDialog7);
            Intent intent = new Intent();
            intent.putExtra("fileData", bArr);
            intent.putExtra("callback", this.activity.callback);
            intent.putExtra("resource", this.activity.resource);
            // The caller reads "fileData", "callback" and "resource" from the intent.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
