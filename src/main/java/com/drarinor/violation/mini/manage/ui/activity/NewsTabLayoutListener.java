/*
 * Runs once after the first layout pass: it unregisters itself, then stretches the tabs to the
 * screen width when the TabHost is narrower than the screen.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.ViewTreeObserver;

import com.drarinor.violation.mini.manage.util.ScreenUtil;

class NewsTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final NewsListActivity activity;

    NewsTabLayoutListener(NewsListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        activity.tabHost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = ScreenUtil.getScreenWidth(activity);
        if (activity.tabHost.getWidth() < width) {
            activity.resizeTabs(width);
        }
    }
}
