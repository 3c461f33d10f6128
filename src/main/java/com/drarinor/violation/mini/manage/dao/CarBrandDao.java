/*
 * Lazily creates and hands out one CarBrandDao, typed as BaseDao<CarBrand> for callers.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.CarBrand;

public class CarBrandDao extends BaseDao<CarBrand> {
    private static CarBrandDao instance = null;

    public static BaseDao<CarBrand> getInstance() {
        if (instance == null) {
            synchronized (CarBrandDao.class) {
                // Rechecked under the class lock so racing first callers build only one instance.
                if (instance == null) {
                    instance = new CarBrandDao();
                }
            }
        }
        return instance;
    }
}
