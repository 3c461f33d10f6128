/*
 * Gives one ViolationResultDao over ViolationResult rows, created lazily the first time
 * getInstance runs.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.ViolationResult;

public class ViolationResultDao extends BaseDao<ViolationResult> {
    private static ViolationResultDao instance = null;

    public static BaseDao<ViolationResult> getInstance() {
        if (instance == null) {
            synchronized (ViolationResultDao.class) {
                // Tested again inside the lock; a thread that waited returns the instance another
                // thread just made.
                if (instance == null) {
                    instance = new ViolationResultDao();
                }
            }
        }
        return instance;
    }
}
