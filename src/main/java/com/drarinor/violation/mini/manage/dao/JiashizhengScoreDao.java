/*
 * Keeps a single JiashizhengScoreDao for JiashizhengScore rows, made the first time getInstance is
 * called.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.JiashizhengScore;

public class JiashizhengScoreDao extends BaseDao<JiashizhengScore> {
    private static JiashizhengScoreDao instance = null;

    public static BaseDao<JiashizhengScore> getInstance() {
        if (instance == null) {
            synchronized (JiashizhengScoreDao.class) {
                // Tested again inside the lock, so a racing caller reuses the object instead of
                // making another.
                if (instance == null) {
                    instance = new JiashizhengScoreDao();
                }
            }
        }
        return instance;
    }
}
