/*
 * Lazily made single NewsTagDao, handed out as BaseDao<NewsTag>.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.NewsTag;

public class NewsTagDao extends BaseDao<NewsTag> {
    private static NewsTagDao instance = null;

    public static BaseDao<NewsTag> getInstance() {
        if (instance == null) {
            synchronized (NewsTagDao.class) {
                // The second null test, inside the lock, lets only one racing thread construct it.
                if (instance == null) {
                    instance = new NewsTagDao();
                }
            }
        }
        return instance;
    }
}
