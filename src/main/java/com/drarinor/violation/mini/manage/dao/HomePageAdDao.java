/*
 * Gives out one HomePageAdDao for HomePageAd rows, created when getInstance first runs.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.HomePageAd;

public class HomePageAdDao extends BaseDao<HomePageAd> {
    private static HomePageAdDao instance = null;

    public static BaseDao<HomePageAd> getInstance() {
        if (instance == null) {
            synchronized (HomePageAdDao.class) {
                // A second test under the class lock stops duplicate construction by concurrent
                // callers.
                if (instance == null) {
                    instance = new HomePageAdDao();
                }
            }
        }
        return instance;
    }
}
