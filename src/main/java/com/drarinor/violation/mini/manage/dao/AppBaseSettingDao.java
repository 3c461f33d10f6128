/*
 * Lazily created singleton DAO for AppBaseSetting rows, with all its operations inherited from
 * BaseDao; getInstance repeats the null check inside a lock on the class so that concurrent first
 * calls build one instance.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.AppBaseSetting;

public class AppBaseSettingDao extends BaseDao<AppBaseSetting> {
    private static AppBaseSettingDao instance = null;

    public static BaseDao<AppBaseSetting> getInstance() {
        if (instance == null) {
            synchronized (AppBaseSettingDao.class) {
                if (instance == null) {
                    instance = new AppBaseSettingDao();
                }
            }
        }
        return instance;
    }
}
