/*
 * Single NewsStateDao over NewsState rows, built on the first getInstance call and then reused.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.NewsState;

public class NewsStateDao extends BaseDao<NewsState> {
    private static NewsStateDao instance = null;

    public static BaseDao<NewsState> getInstance() {
        if (instance == null) {
            synchronized (NewsStateDao.class) {
                // Checked again with the lock held so only one gets built.
                if (instance == null) {
                    instance = new NewsStateDao();
                }
            }
        }
        return instance;
    }
}
