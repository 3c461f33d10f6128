/*
 * Timer task that triggers autofocus on the head image camera preview whenever it runs, and skips
 * the call while no preview exists.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import java.util.TimerTask;

class HeadImageCameraTimeoutTask extends TimerTask {
    final HeadImageCameraActivity activity;

    HeadImageCameraTimeoutTask(HeadImageCameraActivity headImageCameraActivity) {
        this.activity = headImageCameraActivity;
    }

    @Override
    public void run() {
        if (this.activity.preview != null) {
            this.activity.preview.autoFocus();
        }
    }
}
