/*
 * Reports messages as read to the server in the background and keeps the local message store
 * consistent with that attempt. On code "1000", each stored message whose id matches a given one
 * is marked read ("2") with needUpdate cleared, the store is rewritten, and a "100008" event is
 * posted. On any other code or an exception, given messages missing from the store are appended to
 * it instead. The listener receives the outcome on the UI thread.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.http.network.MessageNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步已读消息的异步调用，可以用于同步单个或多个。
 *
 */
public class SyncReadMessagesTask extends
		AsyncTask<List<Message>, Void, Boolean> {

	
	public interface OnReadMessagesSyncedListener {
		void onSynced(boolean isSuccess);
	}
	
	private OnReadMessagesSyncedListener listener;
	
	public SyncReadMessagesTask(OnReadMessagesSyncedListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(List<Message>... params) {
		return syncReadStatus(params);
	}

	protected Boolean syncReadStatus(List<Message>... params) {
		boolean isSynced = true;
		// Only the first list passed to execute is used.
		List<Message> messages = params[0];
		try {
			BaseResponse response = MessageNetManager.markMessagesRead(messages);
			String code = response.getCode();
			if(!"1000".equals(code)) {
				isSynced = false;
			} else {
				// 将数据库消息列表置为已读
				List<Message> databaseMessages = MessageManager.getMessages();
				// Every given message is compared with every stored one by id; a null id on a
				// given message throws, which sends control to the failure path.
				for (Message message : messages) {
					for (int i = 0; i < databaseMessages.size(); i++) {
						Message dbMsg = databaseMessages.get(i);
						if(message.getMsgId().equals(dbMsg.getMsgId())) {
							databaseMessages.get(i).setMsgIsRead("2");
							databaseMessages.get(i).setMsgNeedUpdate(false);
						}
					}
				}
				MessageManager.resetMessages(databaseMessages);
				MyEvent myEvent = new MyEvent();
				myEvent.setTagStr("100008");
				EventBusManager.setEventRegistered(myEvent, false);
			}
		} catch (Exception e) {
			isSynced = false;
            LogUtil.error(e.getMessage());
		}
		
		// On failure, every stored message is kept and given ones whose id is not yet stored are
		// added: stored A,B plus given B,C leave A,B,C, with read flags unchanged.
		if(!isSynced) {
			// 同步阅读与数据库中一致原则，无法提交则更新数据库中为已读原则
			List<Message> databaseMessages = MessageManager.getMessages();
			List<Message> mergeList = new ArrayList<Message>();
			mergeList.addAll(databaseMessages);
			for (Message remoteMessage : messages) {
				boolean exist = false;
				for (Message dbMessage : databaseMessages) {
					if(dbMessage.getMsgId().equals(remoteMessage.getMsgId())) {
						exist = true;
						break;
					}
				}
				if(!exist) {
					mergeList.add(remoteMessage);
				}
			}
			MessageManager.resetMessages(mergeList);
		}
		
		return isSynced;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(listener != null) {
			listener.onSynced(result);
		}
	}

}
