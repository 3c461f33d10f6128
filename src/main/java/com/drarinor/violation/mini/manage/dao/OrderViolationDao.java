/*
 * Single OrderViolationDao for OrderViolation entities; getInstance builds it on the first call
 * and returns it after.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.OrderViolation;

public class OrderViolationDao extends BaseDao<OrderViolation> {
    private static OrderViolationDao instance = null;

    public static BaseDao<OrderViolation> getInstance() {
        if (instance == null) {
            synchronized (OrderViolationDao.class) {
                // A second test under the lock stops concurrent first callers making two.
                if (instance == null) {
                    instance = new OrderViolationDao();
                }
            }
        }
        return instance;
    }
}
