/*
 * Static helpers over the base-settings table: replace every row, look up one setting by its model
 * name with an optional fallback value, and send an uninstall notice built from the current user.
 * getAppUninstallWebUrl reuses the name lookup for the "uninstallFeedback" setting.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.AppBaseSettingDao;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBaseSettingManager {

    public static final String TAG = AppBaseSettingManager.class.getSimpleName();

    /**
     * Hands the whole list to replaceAll. Returns false only when SQLException is thrown, after
     * logging it.
     */
    public static boolean resetAppBaseSetting(List<AppBaseSetting> appBaseSettings) {
        boolean result = true;
        try {
            AppBaseSettingDao.getInstance().replaceAll(AppBaseSetting.class, appBaseSettings);
        } catch (SQLException e) {
            result = false;
            LogUtil.error(TAG, "重置所有首页资讯缓存出错", e);
        }
        return result;
    }

    public static AppBaseSetting getAppBaseSettingByName(String name) {
        return getAppBaseSettingByName(name, null);
    }

    /**
     * Matches on the "modelName" field and keeps the first row. The default applies only when it
     * is non-empty and there is no row or the row's value is empty. For example, with no row and
     * default "x", a new AppBaseSetting named name with value "x" is built in memory; nothing here
     * saves it. With a null default and no row, the result is null.
     */
    public static AppBaseSetting getAppBaseSettingByName(String name, String defaultValue) {
        AppBaseSetting appBaseSetting = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("modelName", name);
        try {
            List<AppBaseSetting> baseSettings = AppBaseSettingDao.getInstance().queryByFieldValues(params, AppBaseSetting.class);
            if (baseSettings != null && baseSettings.size() > 0) {
                appBaseSetting = baseSettings.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "获取指定名称的基础配置信息报数据库错", e);
        }
        if ((appBaseSetting == null || TextUtils.isEmpty(appBaseSetting.getModelValue())) && !TextUtils.isEmpty(defaultValue)) {
            if (appBaseSetting == null) {
                appBaseSetting = new AppBaseSetting();
                appBaseSetting.setModelName(name);
            }
            appBaseSetting.setModelValue(defaultValue);
        }
        return appBaseSetting;
    }

    /**
     * An empty account id or phone is sent as ""; device id and channel pass through unchanged.
     * Returns whatever sendUninstallNotice returns.
     */
    public static String getAppUninstallRspHttpData() {
        User user = UserManager.getUser();
        String accountId = user.getAccountId();
        String deviceId = UserManager.getUser().getDeviceId();
        String phone = user.getPhone();
        String channel = SystemUtils.getChannel();
        return AppNetManager.sendUninstallNotice(TextUtils.isEmpty(accountId) ? "" : accountId, deviceId, TextUtils.isEmpty(phone) ? "" : phone,
                channel);

    }

    public static String getAppUninstallWebUrl() {
        AppBaseSetting appBaseSetting = getAppBaseSettingByName("uninstallFeedback");
        // Falls back to "" only when no row exists; a row's null value is returned as is.
        return appBaseSetting != null ? appBaseSetting.getModelValue() : "";
    }
}
