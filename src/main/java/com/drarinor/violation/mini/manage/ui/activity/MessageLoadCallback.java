/*
 * Hides the message screen's loading view when a message load ends, then hands the list, the
 * success flag and the login flag to the screen's shared result handler.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.model.entity.Message;

import java.util.List;

class MessageLoadCallback implements LoadMessageTask.OnMessagesLoadedListener{
    final MessageActivity activity;

    MessageLoadCallback(MessageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onMessagesLoaded(List<Message> messages, boolean isSuccess,
                                 boolean needLogin) {
        activity.loadingView.setVisibility(View.GONE);
        activity.handleLoadResult(messages, isSuccess, needLogin);
    }
}
