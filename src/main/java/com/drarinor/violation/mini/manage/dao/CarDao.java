/*
 * Keeps one CarDao for Car entities, built on the first getInstance call.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.Car;

public class CarDao extends BaseDao<Car> {
    private static CarDao instance = null;

    public static BaseDao<Car> getInstance() {
        if (instance == null) {
            synchronized (CarDao.class) {
                // A second null test inside the lock stops a duplicate instance.
                if (instance == null) {
                    instance = new CarDao();
                }
            }
        }
        return instance;
    }
}
