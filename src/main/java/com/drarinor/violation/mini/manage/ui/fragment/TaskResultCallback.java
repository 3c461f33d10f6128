/*
 * Listener for LoadAppSettingTask that, whatever the success flag, refreshes the home fragment
 * reached through its ServiceLoadCallback: the ad banner, the service pages, the car list request
 * and the home-page news.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import com.drarinor.violation.mini.manage.common.task.LoadAppSettingTask;

/**
 * 刷新广告数据、服务数据、车辆违章数据
 */
class TaskResultCallback implements LoadAppSettingTask.OnSettingLoadedListener {

    final ServiceLoadCallback callback;

    TaskResultCallback(ServiceLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded(boolean success) {
        callback.fragment.refreshAdBanner();
        callback.fragment.reloadServices();
        // request for the latest car list & violation updates
        callback.fragment.requestCarList();
        // Does nothing while an earlier home-page request is still pending.
        callback.fragment.requestHomePage();
    }
}
