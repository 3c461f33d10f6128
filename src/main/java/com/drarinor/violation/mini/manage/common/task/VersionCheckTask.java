/*
 * Fetches the latest app version in the background and, on the UI thread, compares it with the
 * current version passed as the first execute parameter. A newer server version copies the
 * download address and the force flag into static fields on MainApplication. An "invalid_key"
 * value of "invalid key" then overrides both with a fixed address and force flag "1". Whenever the
 * server map is non-null, an event tagged "100010" is posted, whether or not anything changed.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.util.SystemUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 版本检测。
 *
 */
public class VersionCheckTask extends AsyncTask {

    private String currentVersion;

    @Override
    protected Object doInBackground(Object... params) {
        // Every parameter must be a String, or the copy throws ArrayStoreException; only index 0
        // is read afterwards.
        return fetchVersion(Arrays.copyOf(params, params.length, String[].class));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        applyVersion((Map<String, String>) result);
    }

    /**
     * 异步从服务器端拿到最新的apk版本
     *
     * @param params
     * @return
     */
    protected Map<String, String> fetchVersion(String... params) {
        currentVersion = params[0];
        return AppNetManager.fetchAppNewVersion();
    }

    /**
     * 判断从服务器获取的版本是否需要更新
     *
     * @param result
     */
    protected void applyVersion(Map<String, String> result) {
        // A null map from the server skips all updates and posts no event.
        if (result != null) {
            String version = result.get("fileVersion");
            // Only a newer server version sets the update url and force flag.
            if (version != null && SystemUtils.isNewerVersion(version, currentVersion)) {
                MainApplication.updateDownloadUrl = result.get("downloadUrl");
                MainApplication.updateForceFlag = result.get("forceFlag");
            }

            // This check runs after the version comparison, so when it matches it overrides
            // whatever the comparison set.
            String invalid_key = result.get("invalid_key");
            if ("invalid key".equals(invalid_key)) {
                MainApplication.updateDownloadUrl = "http://apk.example/apk/violationquery_force.apk";
                MainApplication.updateForceFlag = "1";
            }
            MyEvent versionevent = new MyEvent("100010");//广播版本更新的事件到前台的首页面
            EventBusManager.setEventRegistered(versionevent, false);
        }
    }
}
