/*
 * Builds and sends the JSON request envelope for the app service endpoint. fillCommonParams stamps
 * client, user and session fields onto a map, and createCommandParams adds the command name. send
 * then nests the caller's own parameters under the params key, serializes the whole map with the
 * shared Gson and hands it to ProtocolUtil to post and parse into a BaseResponse. mockResponse
 * skips the network and parses a locally built response string instead.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BaseNetManager {

    /**
     * Keys of the outer request map; caller-specific values appear only nested under KEY_PARAMS.
     */
    public static final String KEY_VERSION = "version";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String PLATFORM_ANDROID = "Android";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_VERSION = "appVersion";
    /**
     * Built on each call from UrlConfig, so a server address saved later is used at once.
     */
    public static String getServerUrl() {
        return UrlConfig.getBaseUrl() + "/appservice.gdo";
    }

    /**
     * One static serializer is used for every request body, which works because Gson instances are
     * thread-safe.
     */
    public static Gson gson = new Gson();

    /**
     * Writes into the given map and returns that same map, so any existing keys with these names
     * are overwritten. The version string is fixed, while channel, account, device, token and app
     * version are read fresh on each call. An empty device ID is still sent and is only logged.
     */
    public static Map<String, Object> fillCommonParams(Map<String, Object> params) {
        params.put(KEY_VERSION, "5.1.0");
        params.put(KEY_CHANNEL, SystemUtils.getChannel());
        params.put(KEY_USER_AGENT, PLATFORM_ANDROID);
        params.put(KEY_DEVICE_TYPE, PLATFORM_ANDROID);
        params.put(KEY_ACCOUNT_ID, UserManager.getUser().getAccountId());
        String deviceId = UserManager.getUser().getDeviceId();
        params.put(KEY_DEVICE_ID, deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.error("bdebug","请注意，设备ID为空！！！！！！！！！");
        }
        // The token is read from shared preferences and defaults to an empty string when none has
        // been stored.
        params.put(KEY_TOKEN, SPManager.getString("token", ""));
        params.put(KEY_APP_NAME, "ybwz");
        params.put(KEY_APP_VERSION, SystemUtils.getVersionName(MainApplication.getInstance()));
        return params;
    }

    public static Map<String, Object> createCommandParams(String command) {
        Map<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put(KEY_COMMAND, command);
        return params;
    }

    /**
     * The outer map is built first and innerParams then goes in as a single nested value, so the
     * body is the common fields, the command and a params object.
     */
    public static BaseResponse send(Map<String, Object> innerParams, String command) {
        Map<String, Object> params = createCommandParams(command);
        params.put(KEY_PARAMS, innerParams);
        return ProtocolUtil.parseBaseResponse(ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(params)));
    }

    /**
     * Success gives code 1000 with an empty msg, and failure gives code 900 with a fixed message.
     * innerDataJson is pasted verbatim as data and must itself be valid JSON, e.g. "{}" with
     * success becomes {"code":"1000","msg":"","data":{}}.
     */
    public static BaseResponse mockResponse(String innerDataJson, boolean success) {
        String code = success ? "1000" : "900";
        String responseJson;
        if (success) {
            responseJson = "{\"code\":\"" + code + "\",\"msg\":\"\",\"data\":" + innerDataJson + "}";
        } else {
            responseJson = "{\"code\":\"" + code + "\",\"msg\":\"模拟接口：网络错误\",\"data\":" + innerDataJson + "}";
        }
        try {
            // Blocks the calling thread for a random 0 to 399 ms to imitate network latency; if
            // interrupted, the stack trace is printed and the response is still returned.
            Thread.sleep((long) (400.0 * Math.random()));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ProtocolUtil.parseBaseResponse(responseJson);
    }
}
