/*
 * Timer task that asks the camera preview to autofocus each time it runs, but only when the
 * activity currently has a preview.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import java.util.TimerTask;

class CustomizeCameraTimeoutTask extends TimerTask {
    final CustomizeCameraActivity activity;

    CustomizeCameraTimeoutTask(CustomizeCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.preview != null) {
            this.activity.preview.autoFocus();
        }
    }
}
