/*
 * Handles a photo captured for the head image camera. It keeps the raw bytes on the activity,
 * decodes them, rotates the bitmap 90 degrees and saves it as uncompress.jpg. When the activity
 * asks for compression, it hands off to the activity's image task. Otherwise it returns the file
 * name, callback and resource as an OK result, dismisses the dialog and finishes.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.PhotoUtil;
import com.drarinor.violation.mini.manage.util.image.JpegQualityTask;

class HeadImageCameraPictureCallback implements Camera.PictureCallback {
    final HeadImageCameraActivity activity;

    HeadImageCameraPictureCallback(HeadImageCameraActivity headImageCameraActivity) {
        this.activity = headImageCameraActivity;
    }

    @Override
    public void onPictureTaken(byte[] bArr, Camera camera) {
        // Nothing runs once the activity is no longer marked created.
        if (this.activity.created) {
            this.activity.pictureData = bArr;
            Bitmap rotateBitmap = PhotoUtil.rotateBitmap(BitmapFactory.decodeByteArray(this.activity.pictureData, 0, this.activity.pictureData.length), 90);
            ImageUtils.saveBitmap(rotateBitmap, "uncompress.jpg");
            // The bitmap is recycled right after saving, because from here on only the saved file
            // is used.
            if (rotateBitmap != null) {
                rotateBitmap.recycle();
            }
            if (this.activity.needCompress) {
                this.activity.startImageTask(JpegQualityTask.UNCOMPRESSED_PATH);
                return;
            }
            Intent intent = new Intent();
            // Unlike the compressed path, this extra holds the file name string rather than the
            // image bytes.
            intent.putExtra("fileData", "uncompress.jpg");
            intent.putExtra("callback", this.activity.callback);
            intent.putExtra("resource", this.activity.resource);
            this.activity.setResult(Activity.RESULT_OK, intent);
            if (this.activity.progressDialog8 != null) {
                ProgressDialogManager.dismissDialog(this.activity.progressDialog8);
            }
            this.activity.finish();
        }
    }
}
