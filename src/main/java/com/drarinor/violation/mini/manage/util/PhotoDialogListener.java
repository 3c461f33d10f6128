/*
 * Handles taps in the photo source dialog. The tapped position starts either camera capture or a
 * gallery pick through PhotoUtil, and the dialog is then dismissed in every case.
 */
package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class PhotoDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    PhotoDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the item position, so it only matches TYPE_CAMERA and TYPE_ALBUM while
        // showPickDialog keeps that item order. Any other value only dismisses the dialog.
        switch (which) {
            case PhotoUtil.TYPE_CAMERA:
                // The photo is written to external storage, so when that storage is not mounted a
                // toast is shown and no camera starts.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    PhotoUtil.takePhoto(activity);// 用户点击了从照相机获取
                } else {
                    Toast.makeText(activity, "没有SD卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case PhotoUtil.TYPE_ALBUM:
                PhotoUtil.pickImage(activity);// 从相册中去获取
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

}
