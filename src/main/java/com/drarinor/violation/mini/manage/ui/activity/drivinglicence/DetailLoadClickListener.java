/*
 * Click handler that shows the detail screen's loading view and then starts the activity's task
 * with id 13.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.view.View;

class DetailLoadClickListener implements View.OnClickListener {

    final JiaShiZhengDetailActivity activity;


    DetailLoadClickListener(JiaShiZhengDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.startTask(13);
    }
}
