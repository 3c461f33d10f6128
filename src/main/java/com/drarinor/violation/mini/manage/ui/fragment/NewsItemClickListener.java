/*
 * Click handler for news rows that marks the item as read, starts task 12 with its id, and opens
 * its url in a shareable web view.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.http.network.NewsNetManager;
import com.drarinor.violation.mini.manage.model.manager.NewsManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.Map;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ToastUtils.isRapidRepeat()) {
            // The row position is one ahead of the newsList index: position 1 reads
            // newsList.get(0).
            Map<String, Object> info = fragment.newsList.get(position - 1);
            // Sets the flag on the map held in newsList itself, so the adapter refresh below
            // redraws that row.
            info.put("isRead", true);
            fragment.newsAdapter.notifyDataSetChanged();
            fragment.startTask(12, info.get("id"));
            CommonWebviewManager.openShareableWebview(fragment.getActivity(), NewsNetManager
                    .appendDeviceParams(((String) info.get("url"))), NewsManager.genShareableObj(info));
        }
    }
}
