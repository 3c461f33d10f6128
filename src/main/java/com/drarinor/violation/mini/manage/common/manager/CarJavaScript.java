/*
 * Bridges a WebView page to native code. The page calls sendEventFromHTML with a JSON string and
 * the name of a JavaScript callback. The JSON is parsed into a Map with Gson, and its command
 * field picks a handler. Most handlers add the callback name to the parsed map, or build a new
 * map, and pass it to the ResultCallback given at construction, leaving the reply to the host. The
 * rest start or finish activities, so mContext must be an Activity.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.model.HtmlSwapCommand;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.ui.activity.AddCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.CodeDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.ui.activity.camera.CustomizeCameraActivity;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CarJavaScript {
	/**
	 * Request code that startCamera passes to startActivityForResult.
	 */
	public static final int CAMERA = 0x01;
	public static final int ORDER = 0x02;
	public static final int FILE_CHOOSER = 0x03;

	private static final String TAG = "CarJavaScript";

	/**
	 * Cast to Activity wherever a page is opened or closed, so it must be an Activity.
	 */
	private Context mContext;
	private ResultCallback mCallback;

	public CarJavaScript(Context context, Handler handler, ResultCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	/**
	 * webView数据交换接口
	 * 
	 * @param jsonObject
	 * @param callback
	 *            回调的js函数 名称+参数
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@JavascriptInterface
	public void sendEventFromHTML(final String jsonObject, String callback) {
		// JSON
		Gson gson = new Gson();
		// Raw Map: Gson turns JSON objects into nested maps and JSON numbers into Double, so a
		// numeric commandId of 5 becomes the string "5.0" after toString.
		Map obj = gson.fromJson(jsonObject, Map.class);

		Object commandObj = obj.get("command");// 命令
		Object commandIdObj = obj.get("commandId");// 命令id

		String commandId = "";
		String command = "";

		if (commandObj != null) {
			command = commandObj.toString();
		}
		if (commandIdObj != null) {
			commandId = commandIdObj.toString();
		}

		// The command is trimmed before each comparison, so surrounding spaces are tolerated; a
		// command matching none of the constants is ignored and no reply is produced.
		if (HtmlSwapCommand.getPicture.equals(command.trim())) { // 获取照片
			// Passes the raw JSON string, not the parsed map, on to the camera screen.
			startCamera(jsonObject, callback);
		} else if (HtmlSwapCommand.jumpView.equals(command.trim())) { // 是否跳转页面
			Jump2Other(obj);
		} else if (HtmlSwapCommand.closeHtml.equals(command.trim())) { // 是否关闭页面
			closeHtml();
		} else if (HtmlSwapCommand.uploadPicture.equals(command.trim())) { // 上传照片
			uploadPicture(obj, callback, commandId, command);
		} else if (HtmlSwapCommand.getNetstat.equals(command.trim())) { // 获取当前网络
			getNetWorkStatus(commandId, command, callback);
		} else if (HtmlSwapCommand.gateway.equals(command.trim())) { // 通讯网关
			gateway(obj, callback);
		} else if (HtmlSwapCommand.payOrder.equals(command.trim())) { // 支付H5订单
			payH5Order(obj, callback);
		} else if (HtmlSwapCommand.share.equals(command.trim())) { // 分享
			share(obj, callback);
		} else if (HtmlSwapCommand.login.equals(command.trim())) { // 登录
			Login(obj, callback);
		} else if (HtmlSwapCommand.getCars.equals(command.trim())) { // 获取车辆信息
			getCars(obj, callback);
		} else if (HtmlSwapCommand.getSymbol.equals(command.trim())) {
			getSymbol(obj, callback);
		}
	}

	@SuppressWarnings("rawtypes")
	private void getSymbol(Map map, String callback) {
		// The parsed request map itself is forwarded, so the host sees the page's original keys
		// (command, commandId, data) plus callback; the five handlers below do the same.
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings("rawtypes")
	private void payH5Order(Map map, String callback) {// 支付H5页面订单
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings("rawtypes")
	private void getCars(Map map, String callback) {// 获取车辆信息
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings("rawtypes")
	private void Login(Map map, String callback) {// 用户登陆
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings("rawtypes")
	private void share(Map map, String callback) {// 用户分享
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings("rawtypes")
	private void gateway(Map map, String callback) {// 通讯网关
		map.put("callback", callback);
		mCallback.onResult(map);
	}

	@SuppressWarnings({ "rawtypes", "unused" })
	private void uploadPicture(Map map, String callback, String commandId,
			String command) {// 上传照片

		// The reply carries commandId, command and callback, and onResult is still called when
		// data is missing or cannot be read.
		Map<String, Object> resultData = new HashMap<String, Object>();
		resultData.put("commandId", commandId);
		resultData.put("command", command);
		resultData.put("callback", callback);
		Object dataObj = map.get("data");
		if (dataObj != null) {
			try {
				Map<String, Object> data = (Map) dataObj;
				String id = "";
				String picData = "";// 照片的数据
				if (data.get("id") != null) {
					id = data.get("id").toString();
				}
				if (data.get("dataBase64") != null) {
					picData = data.get("dataBase64").toString();
				}
				// Strips the JPEG data-URL prefix: splitting "data:image/jpeg;base64,ABC" gives
				// ["", "ABC"], and joining from index 1 leaves "ABC". If the prefix appears more
				// than once, every piece after the first is concatenated.
				if (picData.contains("data:image/jpeg;base64,")) {
					String aa[] = picData.split("data:image/jpeg;base64,");
					if (aa.length > 1) {
						String other2 = "";
						for (int i = 1; i < aa.length; i++) {
							other2 += aa[i];
						}
						picData = other2;
					}
				}

				resultData.put("pictureId", id);
				resultData.put("pictureData", picData);
			} catch (Exception e) {
				LogUtil.error("CarJavaScript_uploadPicture", e);
			}
		}
		mCallback.onResult(resultData);
	}

	/**
	 * The caller passes commandId first and command second, so the keys receive the right values
	 * despite the parameter names; no network state is read here, and the host supplies the
	 * answer.
	 */
	private void getNetWorkStatus(String command, String data, String callback) {// 获取当前网络
		Map<String, Object> resultData = new HashMap<String, Object>();
		resultData.put("commandId", command); 
		resultData.put("command", data);
		resultData.put("callback", callback);
		mCallback.onResult(resultData);
	}

	private void UploadData(Map map) {
		String data;
		data = map.get("data") == null ? "" : map.get("data").toString();
		if (TextUtils.isEmpty(data)) {
			return;
		}
	}

	@SuppressWarnings("rawtypes")
	private void Jump2Other(Map map) {
		// Expects data to be an object with a target code; an unknown or missing target does
		// nothing.
		Object dataObj = map.get("data");
		if (dataObj != null) {
			try {
				Map<String, String> data = (Map) dataObj;
				String target = data.get("target"); // 目标页面代码
				if (HtmlSwapCommand.jump2Home.equals(target)) { // 首页
					startMain();
				} else if (HtmlSwapCommand.jump2Orders.equals(target)) { // 订单列表
					startOrderList();
				} else if (HtmlSwapCommand.jump2AddCar.equals(target)) { // 添加车辆
					startAddCar(data);
				} else if (HtmlSwapCommand.jump2Coups.equals(target)) { // 优惠券
					startCoupons();
				} else if (HtmlSwapCommand.jump2Viol.equals(target)) { // 指定车辆的违章
					// A missing or empty carNumber falls back to the home screen; a non-string
					// value, such as a number parsed as Double, fails the cast and is logged by
					// the catch below.
					String car = data.get("carNumber") == null ? "" : (String) data.get("carNumber");
					if (TextUtils.isEmpty(car)) {
						startMain();
					} else {
						startViolationlist(car);
					}
				}
			} catch (Exception e) {
				LogUtil.error("CarJavaScript_jump", e);
			}
		}
	}

	private void startAddCar(Map<String, String> data) {//添加车
		Intent intent = new Intent();
		Map<String, String> paramMap = new HashMap<String, String>();
		// Car fields come from a second data object nested inside data, so the page sends
		// data.data.carNumber and so on; each missing field becomes an empty string and each value
		// is trimmed.
		Object dataObj = data.get("data");
		if (dataObj != null) {
			try {
				Map<String, String> map = (Map) dataObj;
				String carNumber = map.get("carNumber") == null ? "" : map
						.get("carNumber").toString().trim();
				String engineCode = map.get("engineCode") == null ? "" : map
						.get("engineCode").toString().trim();
				String carCode = map.get("carCode") == null ? "" : map
						.get("carCode").toString().trim();
				String phoneNumber = map.get("phoneNumber") == null ? "" : map
						.get("phoneNumber").toString().trim();
				String comment = map.get("comment") == null ? "" : map.get(
						"comment").toString().trim();

				intent.putExtra("carNumber", carNumber);
				intent.putExtra("engineCode", engineCode);
				intent.putExtra("carCode", carCode);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("comment", comment);
			} catch (Exception e) {
				LogUtil.error("CarJavaScript_startAddCar", e);
			}
		}
		intent.putExtra("isFromH5", true);
		intent.setClass(mContext, AddCarActivity.class);
		Activity activity = (Activity) mContext;
		// Request code 203 is a literal, separate from CAMERA; this page is not finished, unlike
		// the other jumps.
		activity.startActivityForResult(intent, 203);
	}

	private void startViolationlist(String car) {
		// If no stored car id matches the number, a toast is shown and the page stays open;
		// otherwise the violation list opens and this activity finishes.
		String carId = CarManager.getCarIdByCarNumber(car);
		if (TextUtils.isEmpty(carId)) {
			ToastUtils.makeToast("车辆信息不完整，请重新添加");
			return;
		}
		UmengConfig.trackEventById(R.string.umeng_config_query_violation);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("carNumber", car);
		intent.putExtra("carId", carId);
		intent.putExtra("isFromH5", true);
		intent.setClass(mContext, ViolationListActivity.class);
		Activity activity = (Activity) mContext;
		activity.startActivity(intent);
		activity.finish();
	}

	private void startOrderList() {// 订单列表页面
		Intent intent = new Intent(mContext, OrderListActivity.class);
		Activity activity = (Activity) mContext;
		activity.startActivity(intent);
		activity.finish();
	}

	private void startMain() {// 首页
		Intent intent = new Intent(mContext, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the activities already in the task before
		// MainActivity starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Activity activity = (Activity) mContext;
		activity.startActivity(intent);
		activity.finish();
	}

	private void startCamera(String data, String callback) {
		Intent intent = new Intent();
		intent.putExtra("callback", callback);
		intent.putExtra("resource", data);
		// The compression flag is sent as the string "false", not a boolean, so the receiver must
		// read it as a String.
		intent.putExtra("needCrompress", "false");
		intent.setClass(mContext, CustomizeCameraActivity.class);
		Activity activity = (Activity) mContext;
		activity.startActivityForResult(intent, CAMERA);
	}

	private void startCoupons() {// 电子优惠券
		Intent intent = new Intent(mContext, CodeDetailActivity.class);
		// Opens CodeDetailActivity with currentFragment set to 3 and finishes the current page.
		intent.putExtra("currentFragment", 3);
		Activity activity = (Activity) mContext;
		activity.startActivity(intent);
		activity.finish();
	}
	
	private void closeHtml() {// 关闭H5页面 
		Activity activity = (Activity) mContext;
		activity.finish();
	}

	/**
	 * Receives every reply meant for the page; for pass-through commands it is the parsed request
	 * map with callback added, and JavascriptInterface calls reach it on the WebView's bridge
	 * thread, not the UI thread.
	 */
	public interface ResultCallback {
		@SuppressWarnings("rawtypes")
		void onResult(Map<String, Object> resultData);
	}
}
