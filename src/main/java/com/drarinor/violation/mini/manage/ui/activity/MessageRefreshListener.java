/*
 * Starts a message reload each time the list is pulled to refresh; the result comes back through a
 * MessageRefreshCallback made for that pull.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.widget.ListView;

import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        MessageRefreshCallback callback = new MessageRefreshCallback(this);
        // An AsyncTask runs only once, so every pull makes a new task, sized by the screen's
        // pageSize.
        new LoadMessageTask(activity.context, callback)
                    .execute(activity.pageSize);
    }
}
