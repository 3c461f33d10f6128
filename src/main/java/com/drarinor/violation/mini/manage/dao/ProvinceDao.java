/*
 * Lazily created singleton DAO for Province rows; all operations come from BaseDao, and
 * getInstance rechecks null under a class lock.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.Province;

public class ProvinceDao extends BaseDao<Province> {
    private static ProvinceDao instance = null;

    public static BaseDao<Province> getInstance() {
        if (instance == null) {
            synchronized (ProvinceDao.class) {
                if (instance == null) {
                    instance = new ProvinceDao();
                }
            }
        }
        return instance;
    }
}
