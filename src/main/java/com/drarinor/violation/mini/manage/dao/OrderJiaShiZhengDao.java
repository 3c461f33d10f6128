/*
 * Hands out one OrderJiaShiZhengDao, a BaseDao over OrderJiaShiZheng entities, built lazily on
 * first use.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;

public class OrderJiaShiZhengDao extends BaseDao<OrderJiaShiZheng> {
    private static OrderJiaShiZhengDao instance = null;

    public static BaseDao<OrderJiaShiZheng> getInstance() {
        if (instance == null) {
            synchronized (OrderJiaShiZhengDao.class) {
                // Checked again while the lock is held, so a thread that waited reuses the
                // existing object.
                if (instance == null) {
                    instance = new OrderJiaShiZhengDao();
                }
            }
        }
        return instance;
    }
}
