/*
 * Performs startup work in the background in a fixed order: it activates the device once, fetches
 * the push settings from the server and stores them, then starts or stops push according to the
 * stored status. An exception in any step skips the remaining steps, and its message becomes the
 * task result, which onPostExecute hands to ToastUtils.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.common.manager.DeviceInfoManager;
import com.drarinor.violation.mini.manage.common.manager.PushManagerHelper;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.http.network.DeviceApi;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.Map;

/**
 * 程序初始化加载内容：
 * 1.获取device_id
 * 2.获取推送设置并绑定推送ID
 */
public class LoadBasicDataTask extends AsyncTask<Integer, Object, String> {
    private static final String TAG = "LoadBsaicDataTask";

    Context context;

    public LoadBasicDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Integer... params) {
        return loadBasicData(params);
    }

    /**
     * Returns null when every step completes. applyPushStatus reads the status that
     * loadPushSettings has just stored, so the two calls must keep this order.
     */
    protected String loadBasicData(Integer... params) {
        String errorMsg = null;
        try {
            LogUtil.debug(TAG, "进入LoadBsaicDataTask.doInBackground");
            registerDevice(context);

            loadPushSettings(context);
            applyPushStatus(context);

        } catch (Exception e) {
            LogUtil.error("", e);
            errorMsg = e.getMessage();
        }
        return errorMsg;
    }

    @Override
    protected void onPostExecute(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Runs for every result, including null after a successful load.
     */
    protected void showToast(String errorMsg) {
        ToastUtils.makeToast(errorMsg);
    }

    /**
     * 注册设备
     */
    private void registerDevice(Context context) {
        // Activation is tried only while the openudid flag is unset, and the flag is set only when
        // activation succeeds, so a failed activation is retried on the next run.
        if (!SPManager.isExsitOpenudid()) {
            DeviceInfoManager.initialize(context);
            if (DeviceApi.activateDevice(DeviceInfoManager.getDeviceId(), UserManager.getUser().getDeviceId())) {
                SPManager.setExsitOpenudid(true);
            }
        }
    }

    /**
     * 获取推送设置
     */
    private void loadPushSettings(Context context) {
        final Map<String, Boolean> settingMap = AppNetManager.fetchPushConfig();
        // 存储推送开关设置
        SPManager.setPushStatus(settingMap.get("push_status") ? SPManager.PushStatus.ON : SPManager.PushStatus.OFF);
        // Each map value is unboxed, so a missing key throws a NullPointerException, and the catch
        // in loadBasicData then ends the task before push is applied.
        SPManager.putBoolean(context, "push_show_detail", settingMap.get("push_show_detail"));
        SPManager.putBoolean(context, "push_voice", settingMap.get("push_voice"));
        SPManager.putBoolean(context, "push_vibration", settingMap.get("push_vibration"));
    }

    /**
     * 应用推送设置
     */
    private void applyPushStatus(Context context) {
        if (SPManager.getPushStatus().equals(SPManager.PushStatus.ON)) {
            PushManagerHelper.startPush();
        } else {
            PushManagerHelper.stopPush();
        }

    }

}
