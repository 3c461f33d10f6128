/*
 * Lazily created singleton DAO for Order rows; BaseDao supplies all operations and getInstance
 * rechecks null inside a class lock.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.Order;

public class OrderDao extends BaseDao<Order> {

    private static OrderDao instance = null;

    public static BaseDao<Order> getInstance() {
        if (instance == null) {
            synchronized (OrderDao.class) {
                if (instance == null) {
                    instance = new OrderDao();
                }
            }
        }
        return instance;
    }
}
