/*
 * Loads the message list on a background thread and then clears the stored new-message flag on the
 * main thread. The Context arguments are passed to loadMessages but not used there. Subclasses can
 * override onMessagesLoaded to consume the list.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.List;

class MessageLoadTask extends AsyncTask<Context, Void, List<Message>> {
	
	@Override
	protected List<Message> doInBackground(Context... params) {
        return loadMessages(params);
    }
	
	@Override
	 protected void onPostExecute(List<Message> result) {
		onMessagesLoaded(result);
    }
	
	protected List<Message> loadMessages(Context... params) {
		long start = System.currentTimeMillis();
		List<Message> messages = MessageManager.getMessages();
		
		// 加载过快时等待一秒
		long delta = System.currentTimeMillis() - start;
		// When the load is fast, the task sleeps a full second rather than the remaining time. A
		// 300 ms load therefore returns after about 1300 ms, while a load of a second or more is
		// not delayed.
		if (delta < 1000) {
		    try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the messages are still returned.
                LogUtil.error("", e);
            }
		}
		return messages;
	}
	
	/**
	 * This runs on the main thread. The flag is cleared even for a null or empty result, but an
	 * override that does not call super skips clearing it.
	 */
	protected void onMessagesLoaded(List<Message> messages) {
		super.onPostExecute(messages);
		// 清除新消息标记
		SPManager.setNewMessage(false);
	}
}
