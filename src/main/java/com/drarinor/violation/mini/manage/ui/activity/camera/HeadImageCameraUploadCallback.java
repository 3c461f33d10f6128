/*
 * Receives the compressed JPEG bytes for the head image camera and dismisses the progress dialog.
 * While the activity is marked created, it puts the bytes, callback and resource into the result
 * intent and finishes the activity.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.image.JpegQualityTask;

class HeadImageCameraUploadCallback implements JpegQualityTask.CompressCallback {
    final HeadImageCameraActivity activity;
    /**
     * Returned unchanged by getSourcePath.
     */
    private final String resourceId;

    HeadImageCameraUploadCallback(HeadImageCameraActivity headImageCameraActivity, String str) {
        this.activity = headImageCameraActivity;
        this.resourceId = str;
    }

    @Override
    public String getSourcePath() {
        return this.resourceId;
    }

    @Override
    public void onResult(byte[] bArr) {
        ProgressDialogManager.dismissDialog(this.activity.progressDialog8);
        // When the activity is no longer marked created, dismissing the dialog is the only effect.
        if (this.activity.created) {
            if (bArr == null) {
                Toast.makeText(this.activity.activity, "处理失败，请重试", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
            ProgressDialogManager.dismissDialog(this.activity.progressDialog8);
            Intent intent = new Intent();
            intent.putExtra("fileData", bArr);
            intent.putExtra("callback", this.activity.callback);
            intent.putExtra("resource", this.activity.resource);
            // Extras "fileData", "callback" and "resource" make up the reply.
            this.activity.setResult(Activity.RESULT_OK, intent);
            // Finishing the activity delivers the OK result set just above to the caller.
            this.activity.finish();
        }
    }
}
