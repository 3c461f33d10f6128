/*
 * Mirrors TabHost changes onto the ViewPager through the shared pageSwitching flag, then checks
 * the radio button of the new tab.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.widget.TabHost;

import com.drarinor.violation.mini.manage.util.AppUtils;

class NewsTabChangeListener implements TabHost.OnTabChangeListener{
    final NewsListActivity activity;

    NewsTabChangeListener(NewsListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTabChanged(String tabId) {
        // Tab ids are indices as strings; an id that does not parse gives -1, and the change is
        // then ignored.
        activity.currentTab = AppUtils.CastUtils.parseIntOrDefault(tabId, -1);
        if(activity.currentTab>=0){
            if(!activity.pageSwitching){
                // 手动点击tab按钮进行的切换
                activity.pageSwitching = true;
                activity.viewPager.setCurrentItem(activity.currentTab);
            }else{
                activity.pageSwitching = false;
            }
            activity.selectTab(activity.currentTab);
        }
    }
}
