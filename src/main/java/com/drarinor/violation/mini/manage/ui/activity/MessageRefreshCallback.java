/*
 * Handles the result of a pull-to-refresh message load. It calls f() on the screen's list view,
 * then hands the list, the success flag and the login flag to the shared result handler.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.model.entity.Message;

import java.util.List;

class MessageRefreshCallback implements LoadMessageTask.OnMessagesLoadedListener{
    final MessageRefreshListener listener;

    MessageRefreshCallback(MessageRefreshListener refreshListener){
        listener = refreshListener;
    }
    @Override
    public void onMessagesLoaded(List<Message> messages, boolean isSuccess,
                                 boolean needLogin) {
        listener.activity.listView.f();
        listener.activity.handleLoadResult(messages, isSuccess, needLogin);
    }
}
