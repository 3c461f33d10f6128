/*
 * Static helpers that keep the stored Message rows in step with server data and keep the unread
 * counters in shared preferences. getMessages turns any query failure into an empty list. The bulk
 * replace methods delete every current row and then insert the new list, inside a transaction on
 * the MessageDao singleton. Single-row helpers log an SQLException and return a flag or -1 instead
 * of throwing, so callers check return values rather than catch.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.dao.MessageDao;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MessageManager {

    private static final String TAG = "MessageManager";

    /**
     * Returns every stored message. A query SQLException and a null result both give a new empty
     * list, so callers never receive null.
     */
    public static List<Message> getMessages() {
        List<Message> msgList = new ArrayList<>();

        boolean exceptionOccur = false;

        try {
            msgList = MessageDao.getInstance().queryAll(Message.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when query message", e);
            exceptionOccur = true;
        }

        if (exceptionOccur || msgList == null) {

            return new ArrayList<>();
        }
        return msgList;
    }


    /**
     * Replaces the whole message table inside one transaction: each current row is deleted one by
     * one, then each element of list is created. Returns the body's Boolean, or false when the
     * body or executeInTransaction hits an SQLException.
     */
    public static boolean updateMessagesFromServer(final List<Message> list) {

        boolean res = false;

        try {
            res = MessageDao.getInstance().executeInTransaction(new Callable<Boolean>() {

                @Override
                public Boolean call() {
                    boolean editRes = true;
                    try {
                        List<Message> currentMsgs = MessageDao.getInstance().queryAll(Message.class);

                        for (Message message : currentMsgs) {

                            MessageDao.getInstance().delete2(message);
                        }

                        for (Message message : list) {

                            MessageDao.getInstance().create2(message);

                        }
                    } catch (SQLException e) {
                        LogUtil.error(TAG, "A Exception occur when update message from server", e);
                        // The inner failure is reported as false instead of being rethrown, so
                        // executeInTransaction sees a normal return.
                        editRes = false;
                    }
                    return Boolean.valueOf(editRes);
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when update coupon from server", e);
            res = false;
        }
        return res;
    }

    /**
     * Has the same replace-all aim, but uses the per-row helpers: deleteMessage for each old msg
     * id and addMessage for each new item. Those helpers log their own SQLException, so a failed
     * row does not make this return false. False comes only from an SQLException thrown by
     * executeInTransaction.
     */
    public static boolean resetMessages(final List<Message> list) {

        boolean res = false;
        try {
            res = MessageDao.getInstance().executeInTransaction(new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    List<Message> messages = getMessages();
                    for (Message old : messages) {
                        deleteMessage(old.getMsgId());
                    }

                    for (Message message : list) {

                        addMessage(message);

                    }
                    return Boolean.valueOf(true);
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when resetCars by ormlite", e);
            res = false;
        }
        return res;
    }

    /**
     * Finds rows whose msg_id column equals messageId and deletes the first match inside a
     * transaction. An SQLException is only logged.
     */
    public static void deleteMessage(final String messageId) {

        try {
            MessageDao.getInstance().executeInTransaction(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    Map<String, Object> map = new HashMap<>();
                    map.put("msg_id", messageId);
                    List<Message> result = MessageDao.getInstance().queryByFieldValues(map, Message.class);
                    if (result != null) {
                        Message message = result.get(0);

                        if (message != null) {
                            MessageDao.getInstance().delete2(message);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when deleteMessage(String messageId) by ormlite", e);
        }

    }

    /**
     * Returns the value of create2, or -1 when an SQLException is thrown.
     */
    public static int addMessage(final Message message) {

        int res = -1;
        try {
            res = MessageDao.getInstance().create2(message);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when addCar by ormlite", e);
        }
        return res;
    }

    /**
     * Inserts the messages in order without a transaction. The first SQLException stops the loop
     * and returns false, and messages created before it are not removed here. An empty list
     * returns true.
     */
    public static boolean addMessages(final List<Message> messages) {

        boolean res = false;
        try {
            for (Message message : messages) {

                MessageDao.getInstance().create2(message);

            }
            res = true;

        } catch (SQLException e) {
            res = false;
            LogUtil.error(TAG, "A Exception accur when addCar by ormlite", e);
        }
        return res;
    }

    /**
     * The result stays true unless an SQLException escapes from clearing the table.
     */
    public static boolean deleteAllMessage() {

        boolean res = true;
        try {
            MessageDao.getInstance().executeInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {

                    MessageDao.getInstance().clearTable(Message.class);

                    return null;
                }
            });
        } catch (SQLException e) {
            res = false;
            LogUtil.error(TAG, "A Exception accur when addCar by ormlite", e);
        }
        return res;

    }

    /**
     * For type "1" this decrements the important unread counter, and for type "2" the normal one,
     * clamping at zero. A stored 0 becomes -1 and is saved as 0, while a stored 3 is saved as 2.
     * Any other type, including null, changes nothing.
     */
    public static void updateSPAfterReadAMsg(String type) {
        if ("1".equals(type)) {
            int importantUnread = SPManager.getMessageImportantUnread();
            importantUnread = importantUnread - 1;
            SPManager.setMessageImportantUnread(importantUnread >= 0 ? importantUnread : 0);
        } else if ("2".equals(type)) {
            int normalUnread = SPManager.getMessageNormalUnread();
            normalUnread = normalUnread - 1;
            SPManager.setMessageNormalUnread(normalUnread >= 0 ? normalUnread : 0);
        }
    }
}
