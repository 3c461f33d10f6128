/*
 * Shares one AppSettingModelDao for AppSettingModel rows; it lives in db.dao but extends the
 * BaseDao from the dao package.
 */
package com.drarinor.violation.mini.manage.db.dao;

import com.drarinor.violation.mini.manage.dao.BaseDao;
import com.drarinor.violation.mini.manage.model.AppSettingModel;

public class AppSettingModelDao extends BaseDao<AppSettingModel> {
    private static AppSettingModelDao instance = null;

    public static BaseDao<AppSettingModel> getInstance() {
        if (instance == null) {
            // Rechecked under the class lock so concurrent first calls build a single instance.
            synchronized (AppSettingModelDao.class) {
                if (instance == null) {
                    instance = new AppSettingModelDao();
                }
            }
        }
        return instance;
    }
}
