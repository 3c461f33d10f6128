/*
 * Dismiss callback for the loading overlay over the service area: when the overlay closes, it
 * starts LoadAppSettingTask with tag "100000", and TaskResultCallback then refreshes the home
 * fragment.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import com.drarinor.violation.mini.manage.common.manager.TipManager;
import com.drarinor.violation.mini.manage.common.task.LoadAppSettingTask;

/**
 * 点击重新加载应用配置
 *
 */
class ServiceLoadCallback implements TipManager.DismissCallback {

    final HomeFragment fragment;

    ServiceLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClosed() {
        // reload the app settings
        new LoadAppSettingTask(new TaskResultCallback(this),
                "100000").execute();
    }
}
