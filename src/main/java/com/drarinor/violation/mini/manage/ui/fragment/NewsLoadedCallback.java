/*
 * StateListener that merges one loaded page of news maps into the fragment's newsList, then
 * updates the footer, the empty view and the adapter.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import java.util.List;
import java.util.Map;

class NewsLoadedCallback implements com.drarinor.violation.mini.manage.common.callback.StateListener {

    private final Object data;
    final NewsListFragment fragment;

    NewsLoadedCallback(NewsListFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onStateChanged() {
        // Only the first tag clears the host's flag, through setAutoScroll(false).
        if (fragment.isFirstTag && fragment.host.isAutoScroll()) {
            fragment.host.setAutoScroll(false);
        }
        fragment.isRefreshing = true;
        fragment.isLoadingMore = false;
        List<Map<String,Object>> newsList = (List<Map<String, Object>>) data;
        if (newsList != null) {
            if (newsList.size() > 0) {
                // Page 1 replaces the existing items; later pages append to them.
                if (fragment.page == 1) {
                    fragment.newsList.clear();
                }
                fragment.newsList.addAll(newsList);
                Map<String, Object> lastItem = newsList.get(newsList.size() - 1);
                // The footer is shown only when the last item of this page carries endFlag set to
                // true.
                if (lastItem.containsKey("endFlag") && (Boolean) lastItem.get("endFlag")) {
                    fragment.setFooterVisible(true);
                } else {
                    fragment.setFooterVisible(false);
                }
            } else {
                // An empty later page undoes the page increment. For example, if page 3 comes back
                // empty, page is set back to 2, so the next load-more asks for page 3 again.
                if (fragment.page > 1) {
                    fragment.page--;
                }
                if (fragment.newsList.size() > 0) {
                    fragment.setFooterVisible(true);
                }
            }
            // Checked after merging, so an empty page 1 with no earlier items shows the NO_NEWS
            // view.
            if (fragment.newsList.size() == 0) {
                fragment.showEmptyView(NewsListFragment.EmptyMode.NO_NEWS);
            }
            fragment.newsAdapter.notifyDataSetChanged();
        }
    }
}
