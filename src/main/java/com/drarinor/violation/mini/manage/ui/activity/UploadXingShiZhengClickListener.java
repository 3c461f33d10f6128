/*
 * Confirm handler for deleting the uploaded images.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.widget.CommonDialog;

class UploadXingShiZhengClickListener implements CommonDialog.ButtonListener {
    final UploadXingShiZhengActivity activity;

    UploadXingShiZhengClickListener(UploadXingShiZhengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        // No new DeleteImagesTask starts while the activity's deleting flag is set. The confirm
        // handler then calls onCancel, which is empty.
        if (!activity.deleting) {
            activity.new DeleteImagesTask().execute();
        }
        onCancel(v);
    }

    @Override
    public void onCancel(View v) {

    }
}
