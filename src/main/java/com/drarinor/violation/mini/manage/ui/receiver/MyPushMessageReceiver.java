/*
 * Handles callbacks from the Baidu push library for binding, tag changes, unbinding and
 * notification clicks. A successful bind with a new channel id registers the ids with the server
 * and adds the tag "all". Results of setting, deleting and listing tags are sent again as local
 * broadcasts under one action, each carrying a method code and the tag lists as JSON, so listeners
 * in the app can react. A clicked notification refreshes messages and uses the type field of its
 * custom JSON to pick a screen, which opens above MainActivity. Violation pushes first look up the
 * car in the background and then return through CarQueryCallback to startActivityWithCar.
 */
package com.drarinor.violation.mini.manage.ui.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.task.BindPushIdTask;
import com.drarinor.violation.mini.manage.common.task.CarLoadTask;
import com.drarinor.violation.mini.manage.common.task.CacheCleanTask;
import com.drarinor.violation.mini.manage.common.task.LoadBasicDataTask;
import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.common.task.VersionCheckTask;
import com.drarinor.violation.mini.manage.model.PushCustomContent;
import com.drarinor.violation.mini.manage.model.TagsList;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.CarLimitActivity;
import com.drarinor.violation.mini.manage.ui.activity.CouponListActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.SplashActivity;
import com.drarinor.violation.mini.manage.ui.service.GetCarContentService;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.ConfigUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息广播接收器
 */
public class MyPushMessageReceiver extends PushMessageReceiver implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	public static final String PUSH_TYPE_VIOLATION = "1"; //车辆违章
    public static final String PUSH_TYPE_ORDER = "2"; //订单补办
    public static final String PUSH_TYPE_COUPON = "3"; //优惠券
    public static final String PUSH_TYPE_WEB_PAGE = "4"; //网页
    public static final String PUSH_TYPE_CAR_LIMIT = "5"; //限行
	public static final String PUSH_TYPE_ORDER_REPLENISH = "6"; //补录订单
	
	public static final String ERROR_CODE = "errorCode";
	/**
	 * 方法名称
	 */
	public static final String METHOD_NAME = "method_name";
	/**
	 * Extra keys for the local ACTION_BAIDU_PUSH broadcasts; tag lists are carried as Gson JSON of
	 * a TagsList wrapper.
	 */
	public static final String TAGS_JSON = "tags_json";
	public static final String SUCCESS_TAGS_JSON = "success_tags_json";
	public static final String FAIL_TAGS_JSON = "fail_tags_json";
	public static final String REQUEST_ID = "request_id";
	
	/**
	 * Values of the METHOD_NAME extra, which tell listeners of the shared broadcast action which
	 * tag callback sent it.
	 */
	public static final int METHOD_NAME_ONLISTTAGS = 20;
	public static final int METHOD_NAME_ONDELETETAG = 21;
	public static final int METHOD_NAME_ONSETTAGS = 22;
	public static final int METHOD_NAME_DEFAULT = -1;
	
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtil.debug(TAG, responseString);
		// 绑定ID
		if (channelId != null && errorCode == 0 && !channelId.equals(SPManager.getBaiduChannelId())) {
			new BindPushIdTask().execute(userId, channelId);
			List<String> tags = new ArrayList<>();
			tags.add("all");
			// Puts the device in the "all" tag; the outcome is reported later to onSetTags.
			PushManager.setTags(context, tags);
            LogUtil.debug(TAG, "setTags " + tags.get(0));
		}
	}

	/**
	 * Pass-through messages are only logged and open no screen.
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		
		String messageString = "透传消息 message=\"" + message + "\" customContentString="
				+ customContentString;
		LogUtil.debug(TAG, messageString);
	}

	/**
	 * Arrival needs no handling; all navigation happens on click.
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
	}

	@Override
	public void onNotificationClicked(final Context context, String title,
			String description, final String customContentString) {
		LogUtil.info(TAG, "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString);
		// Refreshes messages on every click, even when the custom content is empty and no screen
		// is opened.
		new LoadMessageTask(context, null).execute(10);
					
		PushCustomContent content = null;
		// Stays empty unless the custom JSON supplies an id; the id serves as the car id for
		// violation pushes and as the URL for web-page pushes.
		String id = "";
		// Malformed JSON or any failure while routing is caught and only logged, so the receiver
		// does not throw.
		try {
			// 自定义内容的json串
			if (!TextUtils.isEmpty(customContentString)) {
				Gson gson = new Gson();
				content = gson.fromJson(customContentString, PushCustomContent.class);
				
				LogUtil.info(TAG, "content.getType() " + content.getType());
				
				if (content != null) {
					id = content.getId();
					String typeStr = content.getType();
					// The type is parsed to an int with fallback 1 and turned back into a string,
					// so matching uses its decimal form; for example, a parsed 5 becomes "5" and
					// opens the car-limit screen.
					int typeInt = AppUtils.CastUtils.parseIntOrDefault(typeStr, 1);
					typeStr = String.valueOf(typeInt);
                    // Violation pushes need the car record first, so navigation waits for
                    // CarQueryCallback.
                    if (PUSH_TYPE_VIOLATION.equals(typeStr)) {
                    	queryCarViolation(context, content, id);
                    } else if (PUSH_TYPE_ORDER.equals(typeStr)) {//补办收费进入列表
                    	startOrderListActivity(context, content);
                    } else if (PUSH_TYPE_COUPON.equals(typeStr)) {//红包进入列表
                    	startCouponListActivity(context);
                    } else if (PUSH_TYPE_WEB_PAGE.equals(typeStr)) {//活动
                        // For web-page pushes the id field holds the URL.
                        openWebView(context, content.getId());
                    } else if (PUSH_TYPE_CAR_LIMIT.equals(typeStr)) {//限行进入详情
                    	startCarLimitActivity(context, content);
                    } else {
                    	// Any other type lands on the splash screen.
                    	startActivityWithMain(context, SplashActivity.class);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.debug(TAG, e);
		}
	}
	
	/**
	 * 打开限行详情界面
	 * 
	 * @param context
	 * @param customContent 消息
	 */
	private void startCarLimitActivity(Context context, PushCustomContent customContent) {
		// A push without a plate number cannot show limit details, so it falls back to the splash
		// screen.
		String carNumber = customContent.getCarNumber();
		if(TextUtils.isEmpty(carNumber)) {
			startActivityWithMain(context, SplashActivity.class);
        }else {
        	Intent intent = new Intent();
            intent.setClass(context, CarLimitActivity.class);
            intent.putExtra("carNumber", carNumber); //车牌号
            // NEW_TASK is needed because the context handed to a receiver is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //设置首页
            Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
  			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			
  			// MainActivity goes first so it sits beneath the target in the back stack, and
  			// pressing back from the detail screen returns to the home screen instead of leaving
  			// the app.
  			Intent[] intents = new Intent[2];
  			intents[0] = mainIntent;
  			intents[1] = intent;
  			context.getApplicationContext().startActivities(intents);
        }
    }
	
	/**
	 * 打开红包列表界面
	 * 
	 * @param context
	 */
	private void startCouponListActivity(Context context) {
		//更新消息
		new LoadMessageTask(context, null).execute(10);
		
    	// Builds the same MainActivity-then-target stack as startCarLimitActivity, but with no
    	// extras.
    	Intent intent = new Intent();
        intent.setClass(context, CouponListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //设置首页
        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
  		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			
  		Intent[] intents = new Intent[2];
  		intents[0] = mainIntent;
  	  	intents[1] = intent;
  	  	context.getApplicationContext().startActivities(intents);
    }
	
	/**
	 * 打开订单列表界面
	 * 
	 * @param context
	 * @param customContent 消息
	 */
	private void startOrderListActivity(Context context, PushCustomContent customContent) {
		//更新消息
		new LoadMessageTask(context, null).execute(10);
		
		// The push id becomes the orderId extra, sent with isPush=true for the order list screen.
		String id = customContent.getId();
		
    	Intent intent = new Intent();
    	intent.putExtra("orderId", id);
    	intent.putExtra("isPush", true);
        intent.setClass(context, OrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //设置首页
        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
  		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			
  		Intent[] intents = new Intent[2];
  		intents[0] = mainIntent;
  	  	intents[1] = intent;
  	  	context.getApplicationContext().startActivities(intents);
    }
	
	/**
	 * 百度推送异步查车并跳转车违章界面
	 */
	private void queryCarViolation(Context context, PushCustomContent customContent, String id) {
		//查车
		CarLoadTask asyncCarTask = new CarLoadTask(id , new CarQueryCallback(this, context,id));
		// The callback keeps this receiver, the context and the id. When the lookup ends it calls
		// back into startActivityWithCar or startActivityWithMain.
		asyncCarTask.execute();
	}
	
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.debug(TAG, responseString);
		// A failed tag request is logged and not broadcast, so listeners hear only of successes.
		if (errorCode != 0) {
			LogUtil.error(TAG, "添加用户所有标签失败！");
			return;
		}
		// All tag callbacks share this action; the METHOD_NAME extra tells them apart.
		Intent intent = new Intent("com.violationquery.ACTION_BAIDU_PUSH");
		intent.putExtra(METHOD_NAME, METHOD_NAME_ONSETTAGS);
		String successJsonTagString = "";
		String failJsonTagString = "";
		if(errorCode == 0) {
			Gson gson = new Gson();
			TagsList sucessList = new TagsList(sucessTags);
			TagsList failList = new TagsList(failTags);
			// The lists are wrapped in TagsList so each one serializes as a single JSON object.
			successJsonTagString = gson.toJson(sucessList, TagsList.class);
			failJsonTagString = gson.toJson(failList, TagsList.class);
		}
		intent.putExtra(SUCCESS_TAGS_JSON, successJsonTagString);
		intent.putExtra(FAIL_TAGS_JSON, failJsonTagString);
		intent.putExtra(REQUEST_ID, requestId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		
		// When the device id is among the tags that were set, a preference flag records that the
		// device tag is in place.
		if(sucessTags != null && sucessTags.size() > 0) {
			// 设备标签添加成功后记录下来
			for (String tag : sucessTags) {
				if (tag.equals(UserManager.getUser().getDeviceId())) {
					SPManager.setAddPushTag(true);
				}
			}
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtil.debug(TAG, responseString);
		// Mirrors onSetTags: a failure is only logged, and a success broadcasts the deleted and
		// failed tag JSON with METHOD_NAME_ONDELETETAG, without touching the device-tag flag.
		if (errorCode != 0) {
			LogUtil.error(TAG, "删除用户所有标签失败！");
			return;
		}
		Intent intent = new Intent("com.violationquery.ACTION_BAIDU_PUSH");
		intent.putExtra(METHOD_NAME, METHOD_NAME_ONDELETETAG);
		String successJsonTagString = "";
		String failJsonTagString = "";
		if(errorCode == 0) {
			Gson gson = new Gson();
			TagsList sucessList = new TagsList(sucessTags);
			TagsList failList = new TagsList(failTags);
			successJsonTagString = gson.toJson(sucessList, TagsList.class);
			failJsonTagString = gson.toJson(failList, TagsList.class);
		}
		intent.putExtra(SUCCESS_TAGS_JSON, successJsonTagString);
		intent.putExtra(FAIL_TAGS_JSON, failJsonTagString);
		intent.putExtra(REQUEST_ID, requestId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + "tags="
				+ tags;
		LogUtil.info(TAG, responseString);
		// A null list is replaced with an empty one so TagsList is never built from null.
		if(null == tags) {
			tags = new ArrayList<>();
		}
		// Unlike the set and delete callbacks, a failure here logs no error; only the info line
		// above records it.
		if(errorCode == 0) {
			Intent intent = new Intent("com.violationquery.ACTION_BAIDU_PUSH");
			intent.putExtra(METHOD_NAME, METHOD_NAME_ONLISTTAGS);
			
			String jsonTagString = "";
			if(errorCode == 0) {
				Gson gson = new Gson();
				TagsList list = new TagsList(tags);
				jsonTagString = gson.toJson(list, TagsList.class);
			}
			intent.putExtra(TAGS_JSON, jsonTagString);
			intent.putExtra(REQUEST_ID, requestId);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestID) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestID;
		LogUtil.debug(TAG, responseString);

		// Only a successful unbind clears the stored bound flag; on failure the flag keeps its
		// value.
		if (errorCode == 0) {
			ConfigUtils.setPushBound(context, false);
		}
	}
	
	/**
	 * Package-private so CarQueryCallback can call it once the car lookup succeeds. It starts the
	 * background refresh work, then opens cls above MainActivity with the plate, the car id and
	 * isPush=true.
	 */
	@SuppressLint("NewApi")
	final void startActivityWithCar(Context context, Class<?> cls, String carNumber, String carId) {
		runPushBackgroundTasks(context);
    	Intent intent = new Intent();
        intent.putExtra("isPush", true);
        intent.putExtra("carNumber", carNumber);
        intent.putExtra("carId", carId);
        intent.setClass(context.getApplicationContext(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        //设置首页
        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
  		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			
  		Intent[] intents = new Intent[2];
  		intents[0] = mainIntent;
  	  	intents[1] = intent;
  	  	context.getApplicationContext().startActivities(intents);
    }
	
	/**
	 * Starts the message, basic-data, version-check and cache-clean tasks and
	 * GetCarContentService; none of them is waited on before the activity stack is launched.
	 */
	private void runPushBackgroundTasks(Context context) {
		//更新消息
		new LoadMessageTask(context, null).execute(10);
		
		new LoadBasicDataTask(context).execute();
	  	new VersionCheckTask().execute(SystemUtils.getVersionName(context));
	  	new CacheCleanTask().execute();
	  	//启动GetCarContentService
	  	Intent serviceIntent = new Intent(context, GetCarContentService.class);
		serviceIntent.putExtra("command", "getCarContentService");
		context.startService(serviceIntent);
    }
	
	/**
	 * Opens a single activity in a new task with no MainActivity beneath it; it is the fallback
	 * when routing finds no usable target.
	 */
	void startActivityWithMain(Context context, Class<?> cls) {
    	Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        context.getApplicationContext().startActivity(intent);
    }
	
	/**
	 * 只打开包含http的链接
	 * 
	 * @param url
	 */
	public void openWebView(Context context, String url){
		// Empty ids and any string without "http" are ignored, so an id that is not a URL opens
		// nothing.
		if(!TextUtils.isEmpty(url)){
			if(url.contains("http")) {
				CommonWebviewManager.openWebview(context, true, url, true, true, false, "");
			}
		}
	}
}
