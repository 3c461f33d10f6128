/*
 * Holds the single CityDao for City entities, made on the first getInstance call.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.City;

public class CityDao extends BaseDao<City> {
    private static CityDao instance = null;

    public static BaseDao<City> getInstance() {
        if (instance == null) {
            synchronized (CityDao.class) {
                // The inner check under the lock keeps racing threads from making two.
                if (instance == null) {
                    instance = new CityDao();
                }
            }
        }
        return instance;
    }
}
