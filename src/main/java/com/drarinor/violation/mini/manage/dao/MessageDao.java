/*
 * Lazily created singleton DAO for Message rows; all its operations come from BaseDao, and
 * getInstance repeats the null check inside a class lock.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.Message;

public class MessageDao extends BaseDao<Message> {

    private static MessageDao instance = null;

    public static BaseDao<Message> getInstance() {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }
}
