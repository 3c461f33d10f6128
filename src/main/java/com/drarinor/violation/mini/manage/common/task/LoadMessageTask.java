/*
 * Loads a user's messages from the server in the background and hands them to the optional
 * listener on the UI thread. fetchMessages queries by the user id given as the first parameter and
 * flags a re-login on code "4001". Otherwise it parses the list and the unread counts through
 * parseMessages, stores at most the first ten messages when the code was "1000", and posts a
 * "100008" event. notifyResult passes the parsed messages, the success flag and the re-login flag
 * to the listener together.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.MessageNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载消息的异步调用
 *
 */
public class LoadMessageTask extends
        AsyncTask<Integer, Object, Boolean> {

    public static final String TAG = "LoadMessageTask";

    /**
     * 消息加载回调接口
     */
    public static interface OnMessagesLoadedListener {
        void onMessagesLoaded(List<Message> messages, boolean isSuccess, boolean need_login);
    }

    private OnMessagesLoadedListener listener;

    List<Message> messages = new ArrayList<Message>();

    private boolean needLogin = false;// 是否需要登录

    public LoadMessageTask(Context context, OnMessagesLoadedListener listener) {
        super();
        if (listener != null)
            this.listener = listener;
        else
            this.listener = null;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        return fetchMessages(params);
    }

    protected Boolean fetchMessages(Integer... params) {
        boolean messageUpToDate = true;
        // execute must receive a non-null Integer first, or the indexing or unboxing throws before
        // the try block is entered.
        int userId = params[0];
        try {

            BaseResponse response = MessageNetManager
                    .queryUserMessageList(userId);
            String errorCode = response.getCode();
            // Any code other than "1000" makes the result false. "4001" also sets needLogin and
            // returns at once, skipping parsing, storage and the event, so the listener gets the
            // initial empty list.
            if (!"1000".equals(errorCode)) {// 先不报错
                if ("4001".equals(errorCode)) {// 需要重新登录
                    needLogin = true;
                    return false;
                }
                messageUpToDate = false;
            }

            this.messages = parseMessages(response);

            if (messageUpToDate) {
                // 刷新数据库信息
                List<Message> messagesToStore = new ArrayList<Message>();
                // Stores at most ten messages: with 25 parsed, indexes 0 to 9 are stored and the
                // loop breaks at 10. The listener still receives all 25.
                for (int i = 0; i < messages.size(); i++) {
                    Message message = messages.get(i);
                    if (i >= 10)
                        break;
                    messagesToStore.add(message);
                }
                MessageManager.resetMessages(messagesToStore);
            }

            // Posted for every response other than "4001" that does not throw, whether or not it
            // succeeded.
            MyEvent myEvent = new MyEvent();
            myEvent.setTagStr("100008");
            EventBusManager.setEventRegistered(myEvent, false);
        } catch (Exception e) {
            LogUtil.error(TAG,
                    "An error occur when get Message from database", e);
            // An exception, including one caused by a null response, gives false.
            messageUpToDate = false;
        }
        return messageUpToDate;
    }

    /**
     * 解析消息列表，并保存未读消息数量
     */
    private List<Message> parseMessages(BaseResponse response) {

        // Builds the message list and saves the unread counts along the way. It returns an empty
        // list when the code is not "1000", when data is null, or when messageList is absent or
        // its text is empty.
        List<Message> newMessages = new ArrayList<Message>();
        if ("1000".equals(response.getCode())) {
            Map<String, Object> data = null;
            try {
                data = response.getData();
                if (data == null) {
                    return newMessages;
                }

                Object unreadObj = data.get("unreadNumbers");
                String city = null;
                String peccancy = null;
                // When unreadNumbers is absent, the stored unread counts are left unchanged.
                if (unreadObj == null
                        || TextUtils.isEmpty(unreadObj.toString())) {

                } else {
                    Map<String, String> unreadNumbers = (Map<String, String>) unreadObj;
                    // Key "1" supplies the normal unread count and key "2" the important one;
                    // blank values become "0", and text that cannot be parsed falls back to 0.
                    city = unreadNumbers.get("1");
                    peccancy = unreadNumbers.get("2");
                    if (TextUtils.isEmpty(city)) {
                        city = "0";
                    }
                    if (TextUtils.isEmpty(peccancy)) {
                        peccancy = "0";
                    }
                    int cityUnreadCount = AppUtils.CastUtils.parseIntOrDefault(
                            city, 0);
                    int peccancyCount = AppUtils.CastUtils.parseIntOrDefault(
                            peccancy, 0);
                    SPManager.setMessageNormalUnread(cityUnreadCount);
                    SPManager.setMessageImportantUnread(peccancyCount);
                }
                Object messageObj = data.get("messageList");
                if (messageObj == null
                        || TextUtils.isEmpty(messageObj.toString())) {
                    return newMessages;
                }
                // A payload of a different shape raises ClassCastException here or inside the
                // loop, and the catch below then returns an empty list.
                List<Map<String, String>> messageList = (List<Map<String, String>>) messageObj;
                for (Map<String, String> messageMap : messageList) {
                    Message message = new Message();
                    String msgId = messageMap.get("msgId");
                    String msgType = messageMap.get("msgType");
                    String msgObj = messageMap.get("msgObj");
                    String msgContent = messageMap.get("msgContent");
                    String msgTime = messageMap.get("msgTime");
                    String level = messageMap.get("level");
                    String isRead = messageMap.get("readed");

                    message.setMsgId(msgId);
                    message.setMsgType(msgType);
                    message.setMsgObj(msgObj);
                    message.setMsgContent(msgContent);
                    message.setMsgTime(msgTime);
                    message.setMsgLevel(level);
                    message.setMsgIsRead(isRead);
                    // needUpdate starts false; SyncReadMessagesTask also clears it after a
                    // successful sync.
                    message.setMsgNeedUpdate(false);
                    newMessages.add(message);
                }
            } catch (Exception e) {
                LogUtil.error("getMessage", e);
                // A failure discards the partial list, but unread counts that were already saved
                // stay saved.
                newMessages = new ArrayList<Message>();
            }

        }
        return newMessages;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // 返回加载后的messages
        notifyResult(result);
    }

    protected void notifyResult(Boolean result) {
        if (listener != null) {
            // messages is the list parsed in the background, or the initial empty list if parsing
            // was never reached.
            listener.onMessagesLoaded(this.messages, result, needLogin);

        }
        super.onPostExecute(result);
    }
}
