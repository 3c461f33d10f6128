/*
 * One lazily created JiaShiZhengDao serves JiaShiZheng entities through getInstance.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;

public class JiaShiZhengDao extends BaseDao<JiaShiZheng> {
    private static JiaShiZhengDao instance = null;

    public static BaseDao<JiaShiZheng> getInstance() {
        if (instance == null) {
            synchronized (JiaShiZhengDao.class) {
                // The inner null test keeps two threads that passed the outer test from building
                // two objects.
                if (instance == null) {
                    instance = new JiaShiZhengDao();
                }
            }
        }
        return instance;
    }
}
