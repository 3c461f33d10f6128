/*
 * Keeps one ViolationDao for Violation entities, built when getInstance is first called.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.Violation;

public class ViolationDao extends BaseDao<Violation> {
    private static ViolationDao instance = null;

    public static BaseDao<Violation> getInstance() {
        if (instance == null) {
            synchronized (ViolationDao.class) {
                // Rechecked with the class lock held, so racing callers build just one.
                if (instance == null) {
                    instance = new ViolationDao();
                }
            }
        }
        return instance;
    }
}
