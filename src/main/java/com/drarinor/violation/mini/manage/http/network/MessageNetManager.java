/*
 * Sends push-registration and user-message commands to the gateway. Each method builds a params
 * map, wraps it with fillCommonParams, adds the command name, posts the JSON to getServerUrl() and
 * returns the parsed BaseResponse without checking its code, so callers judge success themselves.
 * The constants name fields of message requests and replies.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.storage.PushConfig;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNetManager extends BaseNetManager{
	public final static String baiduUserIdKey = "baiduUserId";
	public final static String userAgentKey = "userAgent";
	
	public final static String messageListKey = "messageList";
	public final static String msgIdKey = "msgId";		//消息ID
	public final static String msgTypeKey = "msgType"; //消息类型
	public final static String msgObjKey = "msgObj";	//消息对象
	public final static String msgContentKey = "msgContent"; //消息内容
	public final static String msgTimeKey = "msgTime";  //消息发送时间
	public final static String levelKey = "level";  //消息级别
	public final static String readedKey = "readed"; //是否已被阅读
	public final static String sizeKey = "size"; 	   //限定条数
	public final static String messageIdsKey = "messageIds"; 	   //消息ID列表
	public final static String unreadNumbersKey = "unreadNumbers"; 	   //未读消息总数
	/**
	 * 提交百度推送须要的参数
	 * @param pushUserId
	 * @param pushChannelId
	 * @return
	 */
	public static BaseResponse bindBaiduPushParameters(String pushUserId, String pushChannelId){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		
		// The push binding is tied to the current user's device id, not the account id.
		String deviceId = UserManager.getUser().getDeviceId();

		
		params.put("deviceId", deviceId);
		params.put("pushUserId", pushUserId);
		params.put("pushChannelId", pushChannelId);
		// Sends the push version from PushConfig and a fixed device type of "Android" along with
		// the ids.
		params.put("pushVersion", PushConfig.getBaiduPushVersion());
		params.put("deviceType", "Android");
		
		Map<String, Object> request = fillCommonParams(requestBody);
		request.put("command", "appgw.service.message.bindBaiduPushParameters");
		request.put("params", params);
		
		String responseBody = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));
		
		return ProtocolUtil.parseBaseResponse(responseBody);
	}

	
	/**
	 * 查询最待读取的消息列表
	 * @param size     消息条数
	 * @return 
	 */
	
	public static BaseResponse queryUserMessageList(int size){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		
		String accountId = UserManager.getUser().getAccountId();
		
		
		// Uses a literal "accountId" key rather than a constant from this class.
		params.put("accountId", accountId);
		// The count is sent as a string, so a size of 20 goes out as "20".
		params.put(sizeKey, String.valueOf(size));
		
		Map<String, Object> request = fillCommonParams(requestBody);
		request.put("command", "appgw.service.user.queryUserMessageList");
		request.put("params", params);
		
		String responseBody = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));
		
		return ProtocolUtil.parseBaseResponse(responseBody);
	}
	
	/**
	 * 标记消息为已读
	 * @param msgList
	 * @return
	 */
	
	public static BaseResponse markMessagesRead(List<Message> msgList){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		
		// Joins ids with ";" between them: messages 11, 12 and 13 give "11;12;13", one message
		// gives just its id and an empty list sends "".
		String msgIds = "";
		for (Message msg : msgList) {
			if(!TextUtils.isEmpty(msgIds)){
				msgIds += ";";
			}
			msgIds += msg.getMsgId();
		}
		
		
		
		params.put(messageIdsKey, msgIds);
		
		Map<String, Object> request = fillCommonParams(requestBody);
		request.put("command", "appgw.service.user.updateMessagesReaded");
		request.put("params", params);
		
		String responseBody = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));
		
		return ProtocolUtil.parseBaseResponse(responseBody);
	}
}
