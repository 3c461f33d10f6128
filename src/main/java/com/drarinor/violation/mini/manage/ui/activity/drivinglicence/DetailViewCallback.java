/*
 * Dialog button callback for the driving-licence detail screen. Confirming starts the activity's
 * task with id 12; cancelling leaves everything as it was.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.view.View;

import com.drarinor.violation.mini.manage.widget.CommonDialog;

class DetailViewCallback implements CommonDialog.ButtonListener {

    final JiaShiZhengDetailActivity activity;

    DetailViewCallback(JiaShiZhengDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm(View v) {
        activity.startTask(12);
    }

    @Override
    public void onCancel(View v) {

    }
}
