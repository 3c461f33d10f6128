/*
 * Provides one OrderCarDao for OrderCar entities, constructed the first time getInstance runs.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.OrderCar;

public class OrderCarDao extends BaseDao<OrderCar> {
    private static OrderCarDao instance = null;

    public static BaseDao<OrderCar> getInstance() {
        if (instance == null) {
            synchronized (OrderCarDao.class) {
                // Rechecked under the class lock so simultaneous first calls share one instance.
                if (instance == null) {
                    instance = new OrderCarDao();
                }
            }
        }
        return instance;
    }
}
