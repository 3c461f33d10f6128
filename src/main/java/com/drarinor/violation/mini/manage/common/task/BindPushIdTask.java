/*
 * Sends a pair of push registration values to the server in the background. Only when the response
 * code is "1000" does it save the second value through SPManager on the UI thread. Every execute
 * parameter must be a String: doInBackground copies them into a String[], which throws
 * ArrayStoreException for any other type. bindPushId then reads indexes 0 and 1.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;

import java.util.Arrays;

import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.MessageNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.util.LogUtil;

/**
 * 百度推送的userId上传后台。
 *
 */
public class BindPushIdTask extends AsyncTask {

    /**
     * tag
     */
    public static final String TAG = "BindBaiDuPushIdTask";

    /**
     * Set from params[1] on the background thread and read in onBindResult only after a successful
     * bind.
     */
    private String userId = "";

    @Override
    protected Object doInBackground(Object... params) {
        return bindPushId(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        onBindResult((Boolean) result);
    }

    /**
     * 上传百度推送的userId到后台服务器
     *
     * @param params
     * @return
     */
    protected Boolean bindPushId(String... params) {
        boolean result = false;
        try {
            // With fewer than two parameters this throws ArrayIndexOutOfBoundsException inside the
            // try, which is logged, and the result stays false.
            userId = params[1];
            BaseResponse response = MessageNetManager
                    .bindBaiduPushParameters(params[0], params[1]);
            if ("1000".equals(response.getCode())) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "An error occur when BindBaiDuUserIdTask", e);
        }
        return result;
    }

    /**
     * 上传百度推送的userId到后台服务器 结果处理。 保存到SP
     *
     * @param result
     */
    protected void onBindResult(Boolean result) {
        super.onPostExecute(result);
        // The cast in onPostExecute always gets a Boolean, because bindPushId returns false on
        // every failure path.
        if (result) {
            SPManager.setBaiduChannelId(userId);
        }
    }
}
