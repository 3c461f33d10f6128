/*
 * Shares one HomePageServiceDao, a BaseDao<HomePageService>, built lazily on the first getInstance
 * call.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.HomePageService;

public class HomePageServiceDao extends BaseDao<HomePageService> {
    private static HomePageServiceDao instance = null;

    public static BaseDao<HomePageService> getInstance() {
        if (instance == null) {
            synchronized (HomePageServiceDao.class) {
                // Rechecked while holding the lock, so threads that both saw null make only one
                // instance.
                if (instance == null) {
                    instance = new HomePageServiceDao();
                }
            }
        }
        return instance;
    }
}
