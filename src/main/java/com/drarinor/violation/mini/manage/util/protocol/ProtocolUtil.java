/*
 * Wraps JSON request bodies in an encrypted envelope, posts them, and turns each reply into either
 * decrypted JSON or an error JSON built locally. sendRequest chains encryptRequest,
 * HttpClientManager.postCompressed and parseResponse in that order. Encryption and decryption both
 * use the value from SPManager.getTime(), and each envelope carries SPManager.getCheck() as its
 * keyVersion. refreshKey replaces both stored values after asking the server for a new key through
 * sendRequest itself. One static gson instance serializes and parses every map here.
 */
package com.drarinor.violation.mini.manage.util.protocol;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.http.network.BaseNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.GetKeyResult;
import com.drarinor.violation.mini.manage.util.crypto.CryptoUtil;
import com.drarinor.violation.mini.manage.util.crypto.CryptoUtil2;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProtocolUtil {

    public static final String CODE_SUCCESS = "1000";// /<成功>
    public static final String CODE_DEFAULT_ERROR = "900";// /<默认错误>
    public static final String CODE_PARSE_ERROR = "901";// /<解析错误>
    /**
     * Same value as CODE_DEFAULT_ERROR, so in parseResponse a server code "900" takes the
     * invalid-key branch.
     */
    public static final String CODE_INVALID_KEY = "900";// /<秘钥无效>
    public static final String CODE_ERROR_4001 = "4001";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";
    public static final String KEY_KEY_VERSION = "keyVersion";
    public static final String KEY_PROTOCOL_VERSION = "protocolVersion";

    /**
     * Built on each call from UrlConfig, so a server address saved later is used at once.
     */
    public static String getProtocolUrl() {
        return UrlConfig.getBaseUrl() + "/protocol/protocol.gdo";
    }

    private static final String TAG = "ProtocolUtil";
    public static Gson gson = new Gson();

    /**
     * 加密数据和发送请求
     * 从这个地方看到业务层的数据
     *
     * @param command     请求动作
     * @param requestJson 请求的数据
     */
    public static String sendRequest(String command, String requestJson) {
        LogUtil.info(TAG, "Command:" + command);
        String encrypt = encryptRequest(requestJson);
        //发送请求
        HttpClientManager httpClientManager = new HttpClientManager();
        // The raw response map is unwrapped before logging, so callers only ever see the decrypted
        // payload or an error object from buildErrorResponse.
        String responseJson = parseResponse(httpClientManager.postCompressed(command, encrypt));
        LogUtil.info(TAG, "request:" + requestJson);
        LogUtil.info(TAG, "Response" + responseJson);
        return responseJson;
    }

    /**
     * 加密请求参数
     *
     * @param requestJson 要加密的请求参数
     * @return 返回加密后的参数
     */
    public static String encryptRequest(String requestJson) {
        Map<String, String> request = new HashMap<String, String>();
        // Uses the key refreshKey last stored with SPManager.setTime; the result looks like
        // {"protocolVersion":"1.0","keyVersion":<getCheck()>,"data":<ciphertext>}, with field
        // order not fixed because the map is a HashMap.
        String data = CryptoUtil.encrypt(SPManager.getTime(), requestJson);
        request.put(KEY_PROTOCOL_VERSION, "1.0");
        request.put(KEY_KEY_VERSION, SPManager.getCheck());
        request.put(KEY_DATA, data);
        return gson.toJson(request);
    }

    /**
     * 解密返回参数
     *
     * @param baseResponse 请求返回的参数
     * @return 解密的参数
     */
    public static String parseResponse(Map<String, String> baseResponse) {

        Map<String, String> responseJson = new HashMap<>();
        String parsedData = null;
        if (baseResponse.get(KEY_CODE) != null) {
            if ("200".equals(baseResponse.get(KEY_CODE))) {
                //解密后的解析
                try {
                    // The outer "data" is itself a JSON string holding a map whose own "data" is
                    // the ciphertext; if parsing throws, responseJson stays the empty map from
                    // above.
                    responseJson = gson.fromJson(baseResponse.get(KEY_DATA), baseResponse.getClass());
                } catch (Exception e) {
                    LogUtil.error("", e);
                    buildErrorResponse(baseResponse.get(KEY_CODE));
                }
                // An empty map, a null parse result or an empty inner "data" all yield a 901
                // parse-error object instead of a decrypt attempt.
                if (responseJson == null || TextUtils.isEmpty(responseJson.get(KEY_DATA))) {
                    parsedData = buildErrorResponse(ProtocolUtil.CODE_PARSE_ERROR);
                } else {
                    String json = responseJson.get(KEY_DATA);
                    parsedData = CryptoUtil.decrypt(SPManager.getTime(), json.toString());
                }
            } else if (CODE_INVALID_KEY.equals(baseResponse.get(KEY_CODE))) {
                //秘钥失效
                LogUtil.warn("parsedData", "invalid key");
                parsedData = buildErrorResponse(baseResponse.get(KEY_CODE));
            } else {
                //对于其他错误Code做统一处理

                parsedData = buildErrorResponse(baseResponse.get(KEY_CODE));
            }
        } else {

            // The code is null here, so buildErrorResponse substitutes "900".
            parsedData = buildErrorResponse(baseResponse.get(KEY_CODE));
        }

        // A null decrypt result becomes "{}", so callers never receive null.
        if (parsedData == null) {
            return gson.toJson(new HashMap<String,String>());
        }
        return parsedData;
    }

    public static BaseResponse parseBaseResponse(String text) {
        BaseResponse baseResponse = new BaseResponse();
        try {
            // fromJson returns null for empty text, which the check below turns into a blank
            // BaseResponse; on a parse exception the preset 901 response is returned instead.
            baseResponse = gson.fromJson(text, BaseResponse.class);
        } catch (Exception e) {
            LogUtil.error("ProtocolUtil", "An unknow error occur ", e);
            baseResponse.setCode(ProtocolUtil.CODE_PARSE_ERROR);
            baseResponse.setMsg("fail to parseBaseResponseJsonByGson");
            baseResponse.setData(new HashMap<>());
        }
        if (baseResponse == null) {
            return new BaseResponse();
        }

        return baseResponse;
    }




    /**
     * 重新加载秘钥
     *
     * @return 是否更新成功
     */
    public static boolean refreshKey() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(KEY_KEY_VERSION, SPManager.getCheck());
        // Common parameters come from BaseNetManager first, then command and params are added, so
        // those two keys override any the common map already had.
        Map<String, Object> request = BaseNetManager.fillCommonParams(params);
        request.put("command", "Protocol.getNewKeyVersion");
        request.put("params", dataMap);
        String requestJson = ProtocolUtil.gson.toJson(request);
        // The request goes through the normal envelope, so it is encrypted with the current key
        // and version it is replacing.
        String responseJson = sendRequest(getProtocolUrl(), requestJson);
        HashMap<String, Object> baseResponse = new HashMap<String, Object>();
        baseResponse = gson.fromJson(responseJson, baseResponse.getClass());
        if (CODE_SUCCESS.equals(baseResponse.get(KEY_CODE))) {
            // The data value is turned into a string before GetKeyResult parsing.
            String jsonData = "" + baseResponse.get("data");
            GetKeyResult getKeyResult = gson.fromJson(jsonData, GetKeyResult.class);
            if (getKeyResult.isSuccess()) {
                String key = getKeyResult.getKey();
                String version = getKeyResult.getVersion();
                // The timestamp is saved before the key is decrypted, so it is recorded even if
                // decryption fails.
                SPManager.setNowTime(Calendar.getInstance().getTimeInMillis());
                try {
                    // If decryption throws, key keeps the server's value, and that value is still
                    // stored below.
                    key = CryptoUtil2.decrypt(key);
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
                SPManager.setTime(key);
                SPManager.setCheck(version);
                SPManager.setUpdateKeySuccess(true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 创建返回数据的异常
     */
    private static String buildErrorResponse(String code) {
        // Null or empty codes fall back to "900"; the message text always comes from the net_error
        // string resource, and data is an empty map.
        if (TextUtils.isEmpty(code)) {
            code = ProtocolUtil.CODE_DEFAULT_ERROR;
        }
        Map<String, Object> baseResponse = new HashMap<String, Object>();
        String message = MainApplication.getString2(R.string.net_error);
        Map<String, String> data = new HashMap<String, String>();
        baseResponse.put(ProtocolUtil.KEY_CODE, code);
        baseResponse.put(ProtocolUtil.KEY_MSG, message);
        baseResponse.put(ProtocolUtil.KEY_DATA, data);
        return gson.toJson(baseResponse);
    }

    /**
     * Same result as encryptRequest; params is the plain request JSON.
     */
    public static String buildRequest(String params) {
        return encryptRequest(params);
    }
}
