/*
 * Forwards a click on a tab's radio button to its parent view, so the tab itself gets the click
 * and the TabHost can switch.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;
import android.view.ViewGroup;

class NewsTabClickListener implements View.OnClickListener{
    final NewsListActivity activity;

    NewsTabClickListener(NewsListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        ((ViewGroup)v.getParent()).performClick();
    }
}
