/*
 * Static helpers behind a WebView screen: the open methods pack a url and flags into an intent for
 * CommonWebviewActivity, and resolveUrl reads them back and fills url placeholders with user,
 * location, car and order data. The respondWith methods answer JavaScript bridge requests: each
 * reads callback, commandId and command from a request map, builds a JSON reply with
 * buildJsCallback and posts it to the WebView through runJavascript. Picture helpers resize an
 * image with BitmapResizeTask and return it to the page as base64. The static isRunning flag is
 * the only shared state; it keeps respondWithResult to one UploadPictureTask while set.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager2;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.CommonWebviewActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.file.FileHelper;
import com.drarinor.violation.mini.manage.util.image.BitmapResizeTask;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonWebviewManager{

	/**
	 * Serializable url and title pair searched by findTitleByUrl; both fields start as empty
	 * strings, so the getters return null only if a setter was given null.
	 */
	public static class TitleUrl implements Serializable{
		private static final long serialVersionUID = -7128438444750919742L;
		String url = "";
		String title = "";

		public TitleUrl(){

		}

		public String getUrl(){
			return url;
		}

		public void setUrl(String url){
			this.url = url;
		}

		public void setTitle(String title){
			this.title = title;
		}

		public String getTitle(){
			return this.title;
		}
	}

	/**
	 * Serializable description of a shareable page, set only through the constructor and sent as
	 * the "shareableObj" intent extra by openWebviewWithOptions.
	 */
	public static class ShareableObj implements Serializable{
		private static final long serialVersionUID = -8908028906118542629L;
		//网页名称
		private String title;
		//网页地址
		private String url;
		//分享的图标地址
		private String iconUrl;
		//分享的描述
		private String cotent;
		//网页的ID
		private String id;

		private String tag;

		public ShareableObj(String id, String title, String url, String iconUrl, String cotent, String tag){
			this.title = title;
			this.url = url;
			this.iconUrl = iconUrl;
			this.cotent = cotent;
			this.tag = tag;
			this.id = id;
		}

		public String getTitle(){
			return title;
		}

		public String getUrl(){
			return url;
		}

		public String getIconUrl(){
			return iconUrl;
		}

		public String getCotent(){
			return cotent;
		}

		public String getId(){
			return id;
		}

		public String getTag(){
			return tag;
		}

	}

	private static final String TAG = CommonWebviewManager.class.getSimpleName();

	/**
	 * Sentinel request code telling openWebviewWithOptions to use startActivity instead of
	 * startActivityForResult.
	 */
	public static final int NO_REQUEST_CODE = -1;

	/**
	 * Set to true by respondWithResult before it starts an UploadPictureTask; while it stays true,
	 * further calls start nothing.
	 */
	static boolean isRunning = false;

	public static void openWebview(Context context, boolean isNewTask, String url, boolean isAd,
			boolean isPush, boolean isLocalHtml5, String extendParameters){
		// Passing NO_REQUEST_CODE starts the activity without waiting for a result.
		openWebviewForResult(context, isNewTask, url, isAd, isPush, isLocalHtml5, extendParameters, NO_REQUEST_CODE);
	}

	public static void openShareableWebview(Context context, String url, ShareableObj obj){
		// isAd is passed as true because openWebviewWithOptions starts nothing when isAd is false;
		// no extra parameters or request code are used.
		openWebviewWithOptions(context, false, url, true, false, false, "", NO_REQUEST_CODE, true, obj);
	}

	public static void openWebviewForResult(Context context, boolean isNewTask, String url, boolean isAd,
			boolean isPush, boolean isLocalHtml5, String extendParameters, int requestCode){
		openWebviewWithOptions(context, isNewTask, url, isAd, isPush, isLocalHtml5, extendParameters, requestCode, false,
				null);
	}

	public static void openWebviewWithOptions(Context context, boolean isNewTask, String url, boolean isAd,
			boolean isPush, boolean isLocalHtml5, String extendParameters, int requestCode, boolean isShareable,
			ShareableObj shareableObj){
		Intent intent = new Intent();
		if(isNewTask){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, CommonWebviewActivity.class);

		// The activity starts only when url is non-empty and isAd is true; otherwise only a toast
		// naming both values is shown.
		if(TextUtils.isEmpty(url) || !isAd){
			ToastUtils.showToast(context, "参数不完整：url:" + url + ";isAd:" + isAd);
		} else{
			intent.putExtra("url", url);
			intent.putExtra("isAd", isAd);
			// isPush and isLocalHtml5 are added only when true; resolveUrl reads them with a
			// default of false, so an absent extra means false.
			if(isPush){
				intent.putExtra("isPush", isPush);
			}
			if(isLocalHtml5){
				intent.putExtra("isLocalHtml5", isLocalHtml5);
			}
			intent.putExtra("isShareable", isShareable);
			if(shareableObj != null){
				intent.putExtra("shareableObj", shareableObj);
			}
			if(!TextUtils.isEmpty(extendParameters)){
				intent.putExtra("extendParameters", extendParameters);
			}
			// A real request code needs an Activity context, because the cast fails with
			// ClassCastException for any other Context.
			if(NO_REQUEST_CODE != requestCode){
				Activity act = (Activity) context;
				act.startActivityForResult(intent, requestCode);
			} else{
				context.startActivity(intent);
			}
		}
	}

	// 从Intent中取出要加载的url，并替换其中的占位符
	public static String resolveUrl(Context context, String url){
		// The context must be the Activity started by openWebviewWithOptions, since its launching
		// intent supplies the extras read below.
		Activity act = (Activity) context;
		
		LogUtil.debug(TAG, "url :" + url);

		String extraUrl = act.getIntent().getStringExtra("url");
		boolean isAd = act.getIntent().getBooleanExtra("isAd", false);
		// The intent's url replaces the argument only when isAd or isPush is set; otherwise the
		// passed url is kept for placeholder filling.
		if(!TextUtils.isEmpty(extraUrl) && isAd){
			url = extraUrl;
		}

		boolean isPush = act.getIntent().getBooleanExtra("isPush", false);
		if(!TextUtils.isEmpty(extraUrl) && isPush){
			url = extraUrl;
		}

		boolean isLocalHtml5 = act.getIntent().getBooleanExtra("isLocalHtml5", false);
		String extendParameters = null;
		// For local HTML5 pages the extra url is turned into a file path and any extendParameters
		// become its query string, so "a=1" yields path + "?a=1".
		if(isLocalHtml5){
			url = FileHelper.getExistingFilePath(extraUrl);
			extendParameters = act.getIntent().getStringExtra("extendParameters");
			if(!TextUtils.isEmpty(extendParameters)){
				url += "?" + extendParameters;
				LogUtil.debug(TAG, "url :" + url);
			}
		}

		String accountid = UserManager.getUser().getAccountId();
		String userid = UserManager.getUser().getDeviceId();

		// Each check below uses String.replace, which swaps every occurrence of the placeholder,
		// not just the first.
		if(url != null){
			if(url.contains("<userid>") && !TextUtils.isEmpty(userid)){
				url = url.replace("<userid>", userid);
			}

			// The stored location has the form "lat/lng", so "31.2/121.4" gives lat "31.2" and lng
			// "121.4"; without it both placeholders get the literal text "null".
			String lng = "null";
			String lat = "null";
			String locStr = SPManager.getString(SPManager.locationLatLng, "");
			if(!TextUtils.isEmpty(locStr) && locStr.contains("/")){
				lat = locStr.split("/")[0];
				lng = locStr.split("/")[1];
			}
			if(url.contains("<lng>")){
				url = url.replace("<lng>", lng);
			}
			if(url.contains("<lat>")){
				url = url.replace("<lat>", lat + "");
			}
			if(url.contains("<version>")){
				// The version is hard-coded here and must match the value in appendUserAgent and
				// respondWithUserInfo.
				url = url.replace("<version>", "5.1.0");
			}
			if(url.contains("<channel>")){
				url = url.replace("<channel>", SystemUtils.getChannel());
			}
			if(url.contains("<cars>")){
				url = url.replace("<cars>", CarManager.getCarNumbers());
			}
			if(url.contains("<name>")){
				url = url.replace("<name>", UserManager.getUserName());
			}
			if(url.contains("<phone>")){
				url = url.replace("<phone>", UserManager.getPhoneNumber());
			}
			if(url.contains("<city>")){
				SharedPreferences sp = context.getSharedPreferences("location",
						Context.MODE_PRIVATE);
				String city = sp.getString("city", "");
				url = url.replace("<city>", city);
			}
			// Only the first order placeholder is handled. For "x?o=<c12|orderNum>", orderNumIdx
			// points at '|', placeholderStart at the '<' before it, adding 10 (the length of
			// "|orderNum>") gives "<c12|orderNum>", and the car id is "c12".
			if(url.contains("|orderNum>")){
				int orderNumIdx = url.indexOf("|orderNum>");
				// 占位符形如 <车辆ID|orderNum>
				int placeholderStart = url.lastIndexOf("<", orderNumIdx);
				if(placeholderStart >= 0){
					String orderNumPlaceholder = url.substring(placeholderStart, orderNumIdx + 10);
					String carId = orderNumPlaceholder.substring(1, orderNumIdx - placeholderStart);
					String orderNum = OrderManager.getOrderNum(carId);

					url = url.replace(orderNumPlaceholder, orderNum);
				}
			}
			if(url.contains("<accountId>")){
				// An absent account id becomes an empty string, so the placeholder is always
				// removed.
				accountid = !TextUtils.isEmpty(accountid) ? accountid : "";
				url = url.replace("<accountId>", accountid);
			}
		}

		return url;
	}


	public static String getBaseUrl(String url){
		String base_url = "";
		String[] urlStrs = url.split("\\?");
		if(urlStrs.length > 1){
			base_url = urlStrs[0];
		}
		return base_url;
	}

	public static String appendUserAgent(Context context, String currentUserAgentString){
		// Every "Android" token gets the private agent text, formatted with the version, placed
		// before it; a user agent without "Android" is returned unchanged.
		if(currentUserAgentString.contains("Android")){
			String privUA = context.getString(R.string.webview_private_agent, "5.1.0");
			currentUserAgentString = currentUserAgentString.replace("Android", privUA + "Android");
		}
		return currentUserAgentString;
	}

	public static void startActivityClass(Context mContext, Class<?> cls){
		Intent intent = new Intent();
		// The application context is used, so FLAG_ACTIVITY_NEW_TASK is needed for the start to be
		// allowed outside an activity.
		intent.setClass(mContext.getApplicationContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.getApplicationContext().startActivity(intent);
	}

	/**
	 * Does nothing when the intent has no "resource" extra, so the callback is never invoked in
	 * that case. Gson turns JSON numbers into Doubles, so a quality of 80 arrives as the string
	 * "80.0".
	 */
	public static void compressPicture(Context context, Intent intent, BitmapResizeTask.ResizeCallback callback){
		Activity act = (Activity) context;
		String resource = intent.getStringExtra("resource");
		if(!TextUtils.isEmpty(resource)){
			Object dataObject = new Gson().fromJson(resource, Map.class).get("data");
			String quality = "", maxWidth = "", maxHeight = "";
			if((dataObject != null) && !"".equals(dataObject.toString())){
				try{
					// If "data" is not a JSON object the cast throws; the error is logged and the
					// limits keep the values already read, which may be empty.
					Map objectMap = (Map) dataObject;
					quality = objectMap.get("quality") == null ? "" : objectMap.get("quality").toString().trim();
					maxWidth = objectMap.get("maxWidth") == null ? "" : objectMap.get("maxWidth").toString().trim();
					maxHeight = objectMap.get("maxHeight") == null ? "" : objectMap.get("maxHeight").toString().trim();
				} catch(Exception ex){
					LogUtil.error("CommonWebviewActivity_compressPicture", ex);
				}

			}
			BitmapResizeTask task = new BitmapResizeTask(act,quality,maxWidth,maxHeight,callback,
					153600);
			task.execute();
		}
	}

	public static void sendPictureToWeb(Intent intent, byte[] picture,WebView webView){

		// Nothing is sent when picture is null or the resource extra is empty, so the page gets no
		// reply in those cases.
		if(null != picture){
 			// js回调方法 
			String jsCallBackMethod = intent.getStringExtra("callback");
			// 上传参数
			String resource = intent.getStringExtra("resource");
			// 命令id
			String commandId = "";
			// 命令字
			String commandIdString = "";
			if(!TextUtils.isEmpty(resource)){
				Map<String, Object> requestJSONObject = new Gson().fromJson(resource, Map.class);
				commandId = requestJSONObject.get("commandId") == null ? "" : requestJSONObject.get("commandId")
						.toString().trim();
				commandIdString = requestJSONObject.get("command") == null ? "" : requestJSONObject.get("command")
						.toString().trim();

				// The bytes are decoded and re-encoded as a JPEG data URL, and the bitmap is
				// recycled only after encoding. loadUrl is called directly, so the caller must be
				// on the WebView's thread.
				Bitmap bMap = BitmapFactory.decodeByteArray(picture, 0, picture.length);

				if(bMap != null){
					String base64String = AppUtils.BitmapUtils.bitmapToBase64(bMap);
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("dataBase64", "data:image/jpeg;base64,"+base64String);
					String jsString = buildJsCallback(jsCallBackMethod, commandId,commandIdString, 0, "", dataMap);
					webView.loadUrl(jsString);
					bMap.recycle();
				}
			}

		}

	}

	/**
	 * Serializes the reply map and wraps it as javascript:method('json'); for method "cb" with
	 * data {"a":1} it yields javascript:cb('{"commandId":...,"data":{"a":1.0}...}'). Status 0 is
	 * success throughout this class.
	 */
	public static String buildJsCallback(String jsCallBackMethod, String commandId, String commandIdString,int status,
			String msg,Object data){
		Gson gson = new Gson();
		Map<String, Object> jsCallBackMap = new HashMap<String, Object>();
		jsCallBackMap.put("commandId", commandId);
		jsCallBackMap.put("command", commandIdString);
		jsCallBackMap.put("status", status);
		jsCallBackMap.put("message", msg);
		jsCallBackMap.put("data", data);
		String jsCallBackString = gson.toJson(jsCallBackMap, Map.class);
		jsCallBackString = "javascript:" + jsCallBackMethod + "('" + jsCallBackString + "')";
		return jsCallBackString;
	}

	public static void respondWithAccountId(Map<String, Object> resJsonObj, WebView mWebView, boolean isLogin){
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString()
				.trim();
		// No callback name means no reply. When logged in but the account id is empty, no reply is
		// sent either; when logged out, the reply carries an empty accountId.
		if(!TextUtils.isEmpty(jsCallBackFuncString)){
			String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
			String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
			String accountid = "";
			// 构建返回的数据
			Map<String, Object> dataMap = new HashMap<String, Object>();
			String jsCallBackString = "";
			if(isLogin){
				// 如果用户已经登陆，客户端从UserManager中得到用户的accountId
				accountid = UserManager.getUser().getAccountId();
				if(!TextUtils.isEmpty(accountid)){
					dataMap.put("accountId", accountid);
					jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMap);
					runJavascript(jsCallBackString, mWebView);
				}
			} else{
				dataMap.put("accountId", "");
				jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMap);
				runJavascript(jsCallBackString, mWebView);
			}
		}
	}

	public static void runJavascript(String jsCallback, WebView mWebView){
		// Posting to the WebView queues the load on its UI thread, so the respondWith methods may
		// call this from background threads.
		mWebView.post(new LoadUrlRunnable(mWebView, jsCallback));
	}

	public static void respondWithNetStat(Map<String, Object> resJsonObj,Context context,WebView mWebView){
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
		// 构建返回的数据
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String jsCallBackString = "";
		// The data holds one key, "netstat", with whatever NetworkStatusHelper reports for the
		// context.
		dataMap.put("netstat", NetworkStatusHelper.getNetworkType(context));
		jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMap);
		runJavascript(jsCallBackString, mWebView);
	}

	public static void startLoginActivity(Context context){
		Activity act = (Activity) context;
		Intent intent = new Intent(context, LoginActivity.class);
		// Request code 105 identifies the login result in the calling activity's onActivityResult;
		// context must be an Activity.
		act.startActivityForResult(intent, 105);
	}

	public static void respondWithCarList(Context context, WebView mWebView, Map<String, Object> resJsonObj){
		// 获取callbackId等
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
		// 在data下构建车牌信息列表
		List<Map<String, Object>> carList = new ArrayList<Map<String, Object>>();
		// 获取当前用户绑定的车辆信息
		List<Car> cars = CarManager.getCars();
		// Each bound car becomes a carNumber and carId pair; with no cars the page receives an
		// empty carList.
		for(Car car : cars){
			// 构建每一辆车的信息
			Map<String, Object> carInfo = new HashMap<String, Object>();
			carInfo.put("carNumber", car.getCarnumber());
			carInfo.put("carId", car.getCarId());
			carList.add(carInfo);
		}
		// 构建返回的数据
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String jsCallBackString = "";
		dataMap.put("carList", carList);
		jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMap);
		runJavascript(jsCallBackString, mWebView);
	}

	public static void respondWithRequestResult(WebView mWebView,Map<String, Object> resJsonObj){
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString();
		String postString = resJsonObj.get("data") == null ? "" : resJsonObj.get("data").toString();
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
		String message = "";
		// Status starts at 1, so a null response or a code other than "1000" both report failure.
		// In those cases the original post string is echoed back as data, with the server message
		// when there is one.
		int status = 1;
		BaseResponse baseResp = OrderNetManager2.postH5Biz(postString);
		if(baseResp != null){
			String code = baseResp.getCode();
			// On code "1000" the inner "data" value of the response replaces the post string and
			// status becomes 0.
			if("1000".equals(code)){
				Map<String, Object> dataMapTem = baseResp.getData();
				String dataString = dataMapTem.get("data") == null ? "" : dataMapTem.get("data").toString();
				postString = dataString;
				status = 0;
			} else{
				message = baseResp.getMsg();
			}
		}
		String jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, status, message, postString);
		runJavascript(jsCallBackString, mWebView);
	}
	
	public static void respondWithResult(Context context, Map<String, Object> resJsonObj, WebView mWebView){
		// The flag is set before the task starts, so a second call made while it is set is
		// silently ignored.
		if(!isRunning){
			isRunning = true;
			UploadPictureTask task = new UploadPictureTask(context, resJsonObj, mWebView);
			task.execute();			
		}
	}

	public static void respondWithResult(WebView mWebView, Map resJsonObj, boolean isSuccess){
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString().trim();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString().trim();
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString()
				.trim();
		// Success is reported as 0 and failure as -1, with an empty message and empty data.
		int status = isSuccess ? 0 : -1;
		String jsCallBackString = CommonWebviewManager.buildJsCallback(jsCallBackFuncString, commandId, command, status,
				"", "");
		runJavascript(jsCallBackString, mWebView);
	}

	public static void openOrderList(Context context){
		Intent it = new Intent(context, OrderListActivity.class);
		((Activity) context).startActivity(it);
		((Activity) context).finish();
	}

	public static BaseResponse postRequest(Map<String, Object> postMap){
		// Passes the map straight to OrderNetManager2.getH5PaySign and returns its response
		// unchanged.
		return OrderNetManager2.getH5PaySign(postMap);
	}

	public static void respondWithParams(Context context, WebView mWebView, Map<String, Object> resJsonObj,
			Map<String, Object> dataMap){
		// 获取callbackId等
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
		// 构建返回的数据
		String jsCallBackString = "";
		// The caller builds dataMap, and it is sent as is with status 0.
		jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMap);
		runJavascript(jsCallBackString, mWebView);
	}

	public static String findTitleByUrl(List<TitleUrl> titleUrls,String url, boolean canFuzzyMatch){
		boolean isFind = false;
		String findTitle = "";
		// The first pass looks for an exact url match and stops at the first one found.
		for(TitleUrl titleUrl : titleUrls){
			String title = titleUrl.getTitle();
			String targetUrl = titleUrl.getUrl();
			if(url.equals(targetUrl)){
				findTitle = title;
				isFind = true;
				break;
			}
		}

		// The fuzzy pass compares only the parts before '?'. Because getBaseUrl returns "" for a
		// url without a query, such a url matches the first entry whose url also has none. The
		// result is "" when nothing matches.
		if(!isFind && canFuzzyMatch){
			url = getBaseUrl(url);
			for(TitleUrl titleUrl:titleUrls){
				String title = titleUrl.getTitle();
				String targetUrl = titleUrl.getUrl();
				targetUrl = getBaseUrl(targetUrl);
				if(url.equals(targetUrl)){
					findTitle = title;
					break;
				}
			}
		}

		return findTitle;
	}

	public static void respondWithUserInfo(Context context,WebView mWebView, Map<String, Object> resJsonObj){
		// 获取callbackId等
		String commandId = resJsonObj.get("commandId") == null ? "" : resJsonObj.get("commandId").toString();
		String jsCallBackFuncString = resJsonObj.get("callback") == null ? "" : resJsonObj.get("callback").toString();
		String command = resJsonObj.get("command") == null ? "" : resJsonObj.get("command").toString();
		// 构建返回的数据
		Map<String, Object> dataMapTemp = new HashMap<String, Object>();
		String jsCallBackString = "";

		// The keys of the request's data map name the fields wanted and their values are ignored;
		// only the keys checked below are filled in.
		Object obj = resJsonObj.get("data");
		if(obj != null){
			try{
				Map<String, Object> dataMap = (Map<String, Object>) obj;

				if(dataMap.containsKey("userid")){
					dataMapTemp.put("userid", UserManager.getUser().getDeviceId());
				}
				if(dataMap.containsKey("version")){
					dataMapTemp.put("version", "5.1.0");
				}
				if(dataMap.containsKey("channel")){
					dataMapTemp.put("channel", SystemUtils.getChannel());
				}
				if(dataMap.containsKey("cars")){
					dataMapTemp.put("cars", CarManager.getCarNumbers());
				}
				if(dataMap.containsKey("name")){
					dataMapTemp.put("name", UserManager.getUserName());
				}
				if(dataMap.containsKey("phone")){
					dataMapTemp.put("phone", UserManager.getPhoneNumber());
				}
				if(dataMap.containsKey("city")){
					SharedPreferences sp = context.getSharedPreferences("location",
							Context.MODE_PRIVATE);
					String cityName = sp.getString("city", "");
					dataMapTemp.put("city", cityName);
				}
				if(dataMap.containsKey("accountId")){
					String accountid = UserManager.getUser().getAccountId();
					accountid = !TextUtils.isEmpty(accountid) ? accountid : "";
					dataMapTemp.put("accountId", accountid);
				}
				Set<?> entrys = dataMap.entrySet();

				Iterator<?> iterator = entrys.iterator();
				while(iterator.hasNext()){
					Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
					String key = entry.getKey();
					// A key such as "c12|orderNum" is split to the car id "c12", and the order
					// number is returned under the full original key.
					if(key.contains("|orderNum")){
						String[] carIdArray = key.split("\\|orderNum");
						if(carIdArray.length >0){
							String orderNum = OrderManager.getOrderNum(carIdArray[0].trim());
							dataMapTemp.put(key, orderNum);
						}

					}
				}

			} catch(Exception ex){
				LogUtil.error(TAG, ex);
				// Any failure, such as data that is not a map, discards every field gathered so
				// far, and an empty data map is sent with status 0.
				dataMapTemp = new HashMap<String, Object>();
			} 
		}
		jsCallBackString = buildJsCallback(jsCallBackFuncString, commandId, command, 0, "", dataMapTemp);
		runJavascript(jsCallBackString, mWebView);
	}

}
