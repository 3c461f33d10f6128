/*
 * Fetches news items and news columns from the gateway, keeps them in NewsManager's local store
 * and returns display maps for the UI. getNewsList first syncs the columns when the tag is "sy",
 * then requests by the newest stored update time for "sy" or by page with a size of 10 for any
 * other tag. When the reply's updateFlag is "1", items are parsed and stored: "sy" items replace
 * the stored ones, other tags replace on auto-update and otherwise insert only missing items. The
 * URL helpers append the current user's device and account ids as query parameters.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.News;
import com.drarinor.violation.mini.manage.model.NewsTag;
import com.drarinor.violation.mini.manage.model.manager.NewsManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsNetManager extends BaseNetManager{
	public static final String newsIdKey = "newsId";
	public static final String newsTitleKey = "newsTitle";
	public static final String newsIconUrlKey = "newsIconUrl";
	public static final String newsSummaryKey = "newsSummary";
	public static final String newsUrlKey = "newsUrl";
	public static final String tagsKey = "tags";
	public static final String updateTimeKey = "updateTime";
	public static final String platformKey = "platform"; // 平台
	public static final String tagKey = "tag";  // 栏目类型
	public static final String sizeKey = "size";
	public static final String pageKey = "page";
	public static final String endFlagKey = "endFlag";
	public static final String shareToKey = "shareTo";
	
	public static final String VALUE_0 = "0";
	public static final String VALUE_1 = "1";
	public static final String VALUE_2 = "2";
	public static final String VALUE_3 = "3";
	public static final String VALUE_4 = "4";
	public static final String VALUE_5 = "5";
	public static final String VALUE_6 = "6";
	public static final String VALUE_7 = "7";
	
	/**
	 * 首页分页获取新闻数据
	 */
	public static List<Map<String, Object>> getNewsList(String tag, int page, boolean isAutoUpdate) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		// For "sy" the columns are synced first; if that throws, the news request is never sent.
		if ("sy".equals(tag)) {
			syncNewsColumns();
			// "sy" sends the newest stored update time instead of a page, while other tags page
			// through results ten at a time.
			String udpateTime = NewsManager.getHeadLineNewsMaxUpdateTime();
			params.put(updateTimeKey, udpateTime);
			params.put(tagKey, tag);
		} else {
			params.put(tagKey, tag);
			// The page number is sent as a string, so page 2 goes out as "2".
			params.put(pageKey, page + "");
			params.put(sizeKey, "10");
		}
		String command = "appgw.service.news.getNews";
		BaseResponse baseResponse = send(params, command);
		// Any code other than "1000" becomes a NormalException carrying the server's message and
		// code.
		if (!baseResponse.getCode().equals("1000")) {
			throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
		}
		Map<String, Object> data = baseResponse.getData();
		try {
			// newsList stays empty when updateFlag is not "1", so for tags other than "sy" the
			// display list is then built from an empty list.
			List<News> newsList = new ArrayList<News>();
			String updateFlag = (String)data.get("updateFlag");
			if ("1".equals(updateFlag)) {
				List<Map<String, Object>> resultNews = (List<Map<String, Object>>)data.get("newsList");
				if (resultNews != null && resultNews.size() > 0) {
					for (Map<String, Object> map : resultNews) {
						String newsId = "";
						String tempTitle = "";
						String iconUrl = "";
						String summary = "";
						String reqUrl = "";
						String tempUpdateTime = "";
						List<String> tempTags = new ArrayList<String>();
						if (map.containsKey(newsIdKey)) {
							newsId = (String) map.get(newsIdKey);
						}
						if (map.containsKey(newsTitleKey)) {
							tempTitle = (String) map.get(newsTitleKey);
						}
						if (map.containsKey(newsIconUrlKey)) {
							iconUrl = (String) map.get(newsIconUrlKey);
						}
						if (map.containsKey(newsSummaryKey)) {
							summary = (String) map.get(newsSummaryKey);
						}
						if (map.containsKey(newsUrlKey)) {
							reqUrl = (String) map.get(newsUrlKey);
						}
						if (map.containsKey(updateTimeKey)) {
							tempUpdateTime = (String) map.get(updateTimeKey);
						}
						// A missing tags key leaves an empty list, so every News gets a non-null
						// tag list unless the reply holds null.
						if (map.containsKey(tagsKey)) {
							tempTags = (List<String>) map.get(tagsKey);
						}
						News tempNews = new News(newsId, tempTitle, iconUrl, summary, reqUrl, tempUpdateTime, tempTags);
						newsList.add(tempNews);
					}
				}
				if ("sy".equals(tag)) {
					NewsManager.resetHeadLineNews(newsList);
				} else {
					//其他频道
					if (isAutoUpdate) {
						NewsManager.resetOtherNews(newsList);
					} else {
						NewsManager.insertNewsIfNotExists(newsList);
					}
				}
			}
			List<Map<String, Object>> newsListForDisp;
			// "sy" is shown from the store, which the reset above has refreshed, while other tags
			// show only the items parsed from this reply.
			if ("sy".equals(tag)) {
				newsListForDisp = NewsManager.getTargetTagNewsDatasForDisp("sy");
			} else {
				newsListForDisp = NewsManager.convertToDispInfo(newsList);
				// The last displayed item gets endFlagKey set to true only when there is at least
				// one item and the reply's endFlag is "1".
				if (newsListForDisp.size() > 0 && "1".equals(data.get("endFlag"))) {
					Map<String, Object> lastInfo = newsListForDisp.get(newsListForDisp.size() - 1);
					//显示到底啦
					lastInfo.put(endFlagKey, true);
				}
			}
			return newsListForDisp;
		} catch (Exception e) {
			// Any parse or store exception, such as a ClassCastException from a non-string field,
			// is wrapped in a NormalException with the cause kept.
			throw new NormalException("解释首页资讯数据出错", e);
		}
	}
	
	/**
	 * 同步资讯栏目
	 */
	public static void syncNewsColumns() throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the newest stored column update time; when the reply's updateFlag is "1" all
		// stored tags are replaced, even by an empty list if the columns are missing or empty.
		String maxUdpateTime = NewsManager.getNewsTagMaxUpdateTime();
		params.put(updateTimeKey, maxUdpateTime);
		params.put(platformKey, "Android");
		String command = "appgw.service.news.getNewsColumn";
		BaseResponse baseResponse = send(params, command);
		if (!baseResponse.getCode().equals("1000")) {
			throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
		}
		Map<String, Object> data = baseResponse.getData();
		try {
			String updateFlag = (String)data.get("updateFlag");
			if ("1".equals(updateFlag)) {
				List<Map<String, Object>> resultNewsTags = (List<Map<String, Object>>)data.get("columns");
				List<NewsTag> newsTags = new ArrayList<NewsTag>();
				if (resultNewsTags != null && resultNewsTags.size() > 0) {
					for (Map<String, Object> resultMap : resultNewsTags) {
						// Each column field falls back to "" when its key is absent.
						String tagType = resultMap.containsKey("columnTag") ? (String)resultMap.get("columnTag") : "";
						String tagName = resultMap.containsKey("columnTitle") ? (String)resultMap.get("columnTitle") : "";
						String lastUpdateTime = resultMap.containsKey("updateTime") ? (String)resultMap.get("updateTime") : "";
						NewsTag tempTag = new NewsTag();
						tempTag.setTag(tagType);
						tempTag.setName(tagName);
						tempTag.setUpdateTime(lastUpdateTime);
						newsTags.add(tempTag);
					}
				}
				NewsManager.resetNewsTags(newsTags);
			}
		} catch (Exception e) {
			throw new NormalException("解释资讯栏目数据出错", e);
		}
	}
	
	/**
	 * 分享
	 * @param newsId
	 * @param tag
	 * @param shareTo
	 */
	private static void shareNews(String newsId, String tag, String shareTo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceId", UserManager.getUser().getDeviceId());
		params.put("accountId", UserManager.getUser().getAccountId());
		params.put(newsIdKey, newsId);
		params.put(tagKey, tag);
		params.put(shareToKey, shareTo);
		// A failed share is only logged, never thrown, so the caller is not interrupted by it.
		BaseResponse response = send(params, "appgw.service.news.sharedNews");
		if (!response.getCode().equals("1000")) {
			LogUtil.error(NewsNetManager.class.getSimpleName(), new NormalException(response.getMsg(), response.getCode()));
		}
	}
	/**
	 * 追加分享参数
	 * @param updatingUrl
	 * @return
	 */
	public static String appendDeviceParams(String updatingUrl){
		// A null or empty URL yields "" rather than a URL with only the appended parameters.
		if(TextUtils.isEmpty(updatingUrl)){
			return "";
		}
		StringBuffer autoUpdateUrl = new StringBuffer();
		// "&" is always used as the separator, so the input must already have a query string:
		// "u?id=5" becomes "u?id=5&deviceId=D&accountId=A".
		autoUpdateUrl.append(updatingUrl)
		.append("&").append("deviceId").append("=")
		.append(ToastUtils.toTrimmedString((Object) UserManager.getUser().getDeviceId()))
		.append("&").append("accountId").append("=")
		.append(ToastUtils.toTrimmedString((Object) UserManager.getUser().getAccountId()));
		
		return autoUpdateUrl.toString();
	}
	
	/**
	 * 追加分享时的device参数
	 * @param updatingUrl
	 * @return
	 */
	public static String appendFromDeviceParams(String updatingUrl){
		if(TextUtils.isEmpty(updatingUrl)){
			return "";
		}
		StringBuffer autoUpdateUrl = new StringBuffer();
		// Same as appendDeviceParams but under the names fromDeviceId and fromAccountId, so
		// "u?id=5" becomes "u?id=5&fromDeviceId=D&fromAccountId=A".
		autoUpdateUrl.append(updatingUrl)
		.append("&").append("fromDeviceId").append("=")
		.append(ToastUtils.toTrimmedString((Object) UserManager.getUser().getDeviceId()))
		.append("&").append("fromAccountId").append("=")
		.append(ToastUtils.toTrimmedString((Object) UserManager.getUser().getAccountId()));
		
		return autoUpdateUrl.toString();
	}
	
}
