/*
 * Single shared BaseDao<CarModel>, created lazily the first time getInstance runs.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.CarModel;

public class CarModelDao extends BaseDao<CarModel> {
    private static CarModelDao instance = null;

    public static BaseDao<CarModel> getInstance() {
        if (instance == null) {
            synchronized (CarModelDao.class) {
                // A repeated null test under the lock keeps concurrent first calls to one object.
                if (instance == null) {
                    instance = new CarModelDao();
                }
            }
        }
        return instance;
    }
}
