/*
 * Pull-to-refresh callbacks for the news list. a() restarts from page 1 and b() moves to the next
 * page; both record the request time, set the last-updated label and start task 10.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.widget.ListView;

import com.drarinor.violation.mini.manage.util.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class NewsRefreshListener implements PullToRefreshBase.d<ListView> {

    final NewsListFragment fragment;

    NewsRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        fragment.lastRequestTime = System.currentTimeMillis();
        // Clearing the empty view means it no longer appears while the list has no items.
        fragment.refreshListView.getRefreshableView().setEmptyView(null);
        fragment.newsAdapter.notifyDataSetChanged();
        String label = DateUtils.formatCalendar(Calendar.getInstance(), DateUtils
                .CHINESE_MONTH_DAY_TIME_FORMAT);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新于 " + label);
        // Resetting to page 1 makes NewsLoadedCallback clear the old items when the result
        // arrives.
        fragment.page = 1;
        fragment.startTask(10);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        fragment.lastRequestTime = System.currentTimeMillis();
        fragment.refreshListView.getRefreshableView().setEmptyView(null);
        fragment.newsAdapter.notifyDataSetChanged();
        String label = DateUtils.formatCalendar(Calendar.getInstance(), DateUtils
                .CHINESE_MONTH_DAY_TIME_FORMAT);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载于 " + label);
        // The page advances only when items already exist, so a load from an empty list requests
        // the current page again.
        if (fragment.newsList.size() > 0) {
            fragment.page++;
        }
        fragment.startTask(10);
    }
}
