/*
 * Handles a pull-down on the violation list by starting a forced reload of the violations.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ViolationListPullDownListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ViolationListActivity activity;

    ViolationListPullDownListener(ViolationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The first refresh after setup only clears the initialized flag and loads nothing. Later
        // pulls are dropped while a load is already running.
        if (activity.initialized) {
            activity.initialized = false;
        } else if (!activity.loading) {
            // 下拉刷新，使用强制查询的方式
            activity.new LoadViolationsTask(true)
                    .execute(ViolationListActivity.LoadViolationMode.MODE_FORCE);
        }
    }
}
