/*
 * Supplies one JiaShiZhengCarDao for JiaShiZhengCar entities, constructed on the first request
 * through getInstance.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;

public class JiaShiZhengCarDao extends BaseDao<JiaShiZhengCar> {
    private static JiaShiZhengCarDao instance = null;

    public static BaseDao<JiaShiZhengCar> getInstance() {
        if (instance == null) {
            synchronized (JiaShiZhengCarDao.class) {
                // Checked once more under the lock; a waiting thread then returns the object the
                // first thread made.
                if (instance == null) {
                    instance = new JiaShiZhengCarDao();
                }
            }
        }
        return instance;
    }
}
