/*
 * Retry handler for the list screen. It shows the loading view, hides the empty view and runs a
 * fresh LoadListTask on the task's activity.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {

    final JiaShiZhengListActivity.LoadListTask adapter;


    ListRefreshClickListener(JiaShiZhengListActivity.LoadListTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.loadingView.setVisibility(View.VISIBLE);
        adapter.activity.emptyView.setVisibility(View.GONE);
        adapter.activity.new LoadListTask().execute();
    }
}
