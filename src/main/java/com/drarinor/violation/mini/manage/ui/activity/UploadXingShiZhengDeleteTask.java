/*
 * When run, switches the upload task's owner screen into delete mode. The field named activity
 * holds the UploadImagesTask, not an activity.
 */
package com.drarinor.violation.mini.manage.ui.activity;

class UploadXingShiZhengDeleteTask implements Runnable {
    final UploadXingShiZhengActivity.UploadImagesTask activity;

    UploadXingShiZhengDeleteTask(UploadXingShiZhengActivity.UploadImagesTask uploadXingShiZhengActivity) {
        this.activity = uploadXingShiZhengActivity;
    }

    @Override
    public void run() {
        activity.owner.applyMode(UploadXingShiZhengActivity.Mode.DELETE);
    }
}
