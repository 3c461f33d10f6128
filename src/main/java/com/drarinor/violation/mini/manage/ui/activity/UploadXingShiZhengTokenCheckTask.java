/*
 * Runs a forced token check for the upload screen, at most once per UploadImagesTask.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.model.manager.UserManager;

class UploadXingShiZhengTokenCheckTask implements Runnable {
    final UploadXingShiZhengActivity.UploadImagesTask activity;

    UploadXingShiZhengTokenCheckTask(UploadXingShiZhengActivity.UploadImagesTask uploadImagesTask) {
        this.activity = uploadImagesTask;
    }

    @Override
    public void run() {
        // The stopped flag is set before checkToken is called, so if two copies are queued, only
        // the first one checks.
        if (!activity.stopped) {
            activity.stopped = true;
            UserManager.checkToken(true, activity.owner.activity);
        }
    }
}
