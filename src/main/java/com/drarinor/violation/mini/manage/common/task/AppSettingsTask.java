/*
 * Downloads the server's list of settings on a background thread, turns each entry into an
 * AppBaseSetting, and replaces the stored settings with that list. The first execute parameter is
 * the event tag. When the work ends, the optional callback receives the Boolean result first.
 * Then, if the tag is non-empty, an event with that tag is posted; unlike the callback, the event
 * carries no result. Any exception while reading the response is logged and reported as false.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取服务器的通用配置值。
 *
 */
public class AppSettingsTask extends AsyncTask {

    private String eventTag = "";
    /**
     * May be null; onSettingsFetched checks for null before calling it.
     */
    private SettingsCallback callback;

    @Override
    protected Object doInBackground(Object... params) {
        // Only params[0] is used, and it must be a String or null.
        return fetchSettings((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSettingsFetched((Boolean) result);
    }

    /**
     * 获取服务器的通用配置值。
     *
     * @param callback 监听器
     */
    public AppSettingsTask(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * 从服务器获取配置项。
     *
     * @param params eventTag
     * @return
     */
    protected Boolean fetchSettings(String... params) {
        // Stored before the network call on the background thread, then read in onSettingsFetched
        // after the task has finished.
        eventTag = params[0];
        return saveSettings(AppNetManager.fetchSettings());
    }

    /**
     * 从服务器获取配置项 回调结果处理。
     *
     * @param result
     */
    protected void onSettingsFetched(Boolean result) {
        if (callback != null) {
            callback.onSettingsResult(result);
        }

        if (!TextUtils.isEmpty(eventTag)) {

            MyEvent event = new MyEvent();
            event.setTagStr(eventTag);

            EventBusManager.setEventRegistered(event, false);

        }
        super.onPostExecute(result);
    }

    /**
     * 保存配置项。
     *
     * @param response
     * @return
     */
    private boolean saveSettings(BaseResponse response) {
        boolean result = false;
        try {
            // Any code other than "1000" leaves result false and keeps the stored settings
            // unchanged.
            if ("1000".equals(response.getCode())) {
                Map<String, Object> map = response.getData();
                List<AppBaseSetting> list = new ArrayList<AppBaseSetting>();
                // If the list key is missing, data is null and the loop throws
                // NullPointerException. A value that is not a list throws ClassCastException. Both
                // are caught below, so the method returns false.
                List<Map> data = (List<Map>) map.get(AppNetManager.settingListKey);
                for (Map value1 : data) {
                    // A missing field becomes an empty string instead of null, so each saved
                    // setting holds non-null name, value and event strings.
                    String modelValue = value1.get(AppNetManager.modelValueKey) == null ? ""
                            : value1.get(AppNetManager.modelValueKey).toString();
                    String umengEvent = value1.get(AppNetManager.umengEventKey) == null ? ""
                            : value1.get(AppNetManager.umengEventKey).toString();
                    String modelName = value1.get(AppNetManager.modelNameKey) == null ? ""
                            : value1.get(AppNetManager.modelNameKey).toString();
                    // Only the entry named "uploadPic" gets a fallback: when its value is empty, a
                    // fixed default upload address is used instead.
                    if ("uploadPic".equals(modelName)) {
                        // 上传图片地址为空时使用默认地址
                        if (TextUtils.isEmpty(modelValue)) {
                            modelValue = "http://mobile.example:9092/appmsg/appUploadPicture";
                        }
                    }
                    AppBaseSetting appBaseSetting = new AppBaseSetting();
                    appBaseSetting.setModelName(modelName);
                    appBaseSetting.setModelValue(modelValue);
                    appBaseSetting.setUmengEvent(umengEvent);
                    list.add(appBaseSetting);
                }
                // An empty server list leaves the stored settings untouched but still returns
                // true, so true does not mean the settings were replaced.
                if (list.size() > 0) {
                    AppBaseSettingManager.resetAppBaseSetting(list);
                }
                result = true;
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return result;
    }

    /**
     * 监听接口。
     *
     */
    public interface SettingsCallback {

        /**
         * 网络请求成功失败  回调
         * @param result
         */
        void onSettingsResult(boolean result);
    }
}
