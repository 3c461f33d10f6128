/*
 * Sends a device activation request to the activation URL and stores in shared preferences whether
 * the server reports this as a new device.
 */
package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.codec.ParamEncoder;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DeviceApi {

	private static final String TAG = DeviceApi.class.getSimpleName();
	/**
	 * Returns true only when the server's code is the string "1000". Any other code, a null or
	 * unparsable response or a missing data map returns false. bd_indivi is sent as both idfa and
	 * deviceId.
	 */
	public static boolean activateDevice(String open_id, String bd_indivi) {
		boolean successed = true;
		String params = "method=active&idfa=" + bd_indivi
				+ "&openudid=" + open_id
				+ "&deviceId=" + bd_indivi
				+ "&channel=" + SystemUtils.getChannel();
		try {
			// The whole query string is encoded by ParamEncoder and then URL-encoded before being
			// appended to the activation URL; the request body stays empty.
			params= URLEncoder.encode(ParamEncoder.encode(params), "utf-8");
			byte[] resp = post(Constants.getActivateUrl() + params, null, "添加UDID");
			String jsonResp = new String(resp);
			Map<String, Object> jsonObject = (Map<String, Object>) new Gson().fromJson(jsonResp, new HashMap<String,String>().getClass());
			if ("1000".equals(jsonObject.get("code"))) {
				// The stored flag is true only when isNewDevice is exactly the string "1".
				boolean isNeedActive = "1".equals(((Map) jsonObject.get("data")).get("isNewDevice"));
				SPManager.putBoolean(MainApplication.getInstance(), "isNewDevice", isNeedActive);
			} else {
				successed = false;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
			successed = false;
		}
		return successed;

	}

	/**
	 * A null body is sent as zero bytes. Any exception is logged and null is returned, which makes
	 * the caller's response handling fail and report false.
	 */
	private static byte[] post(String url, byte[] data, String desc) {
		if (data == null) {
			data = new byte[0];
		}
		byte[] result = null;
		try {
			HttpClientManager client = new HttpClientManager();
			result = client.postBytes(url, data);
		} catch (Exception e) {
			LogUtil.error("", e);
		}
		return result;
	}
	
}
