/*
 * One NewsDao for News entities, created lazily and returned as BaseDao<News>.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.News;

public class NewsDao extends BaseDao<News> {
    private static NewsDao instance = null;

    public static BaseDao<News> getInstance() {
        if (instance == null) {
            synchronized (NewsDao.class) {
                // A repeat check under the lock prevents a second NewsDao from concurrent callers.
                if (instance == null) {
                    instance = new NewsDao();
                }
            }
        }
        return instance;
    }
}
