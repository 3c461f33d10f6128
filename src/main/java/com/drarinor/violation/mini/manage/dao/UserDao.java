/*
 * One UserDao for User rows, made lazily and returned as BaseDao<User>.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.User;

public class UserDao extends BaseDao<User> {
    private static UserDao instance = null;

    public static BaseDao<User> getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                // The inner check under the lock keeps construction to a single thread.
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }
}
