/*
 * Mirrors ViewPager page changes onto the TabHost. A swipe sets pageSwitching and moves the tab,
 * and the tab's change callback then clears the flag. A change the tab started only clears the
 * flag here. Either way the tab strip scrolls to the tab, and the page's fragment gets
 * tryAutoRefresh and then refreshNewsState.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.support.v4.view.ViewPager;

class NewsPageChangeListener extends ViewPager.SimpleOnPageChangeListener{
    final NewsListActivity activity;

    NewsPageChangeListener(NewsListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if(!activity.pageSwitching){
            // viewpager主动滑动的切换
            activity.pageSwitching = true;
            activity.tabHost.setCurrentTabByTag(String.valueOf(position));
        }else{
            activity.pageSwitching = false;
        }
        activity.scrollTabIntoView(activity.tabWidget.getChildTabViewAt(position)); // 滑动栏，跟随选定的资讯类别滑动
        activity.pagerAdapter.getFragment(position).tryAutoRefresh(); // 滑动后，尝试触发一次资讯刷新
        activity.pagerAdapter.getFragment(position).refreshNewsState();
    }
}
