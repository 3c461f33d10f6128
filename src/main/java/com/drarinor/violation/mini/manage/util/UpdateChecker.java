/*
 * Asks the server for the latest app version and tells the user, as a Runnable that does network
 * work and posts any UI through on-UI-thread helpers. It fetches a signed XML response, flattens
 * it with AppUtils.XmlUtils.parseXmlToMap, and compares fileVersion with the installed version
 * name through SystemUtils.isNewerVersion. checkMode 1 reports a newer version only as a
 * notification and shows no toasts. Any other mode opens the update dialog and, when notifyUser is
 * set, also says the app is already up to date. Any exception is logged and, outside mode 1, shown
 * as a failure toast.
 */
package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.NotificationHelper;
import com.drarinor.violation.mini.manage.http.HttpClientManager;

import java.util.Map;

/** 检查更新的任务类
 * 
 * @see AlertDialogManager
 */
class UpdateChecker implements Runnable {

	private final Activity activity;
	private final int checkMode;
	private final boolean notifyUser;

	UpdateChecker(int checkMode, Activity activity, boolean notifyUser) {
		super();
		this.checkMode = checkMode;
		this.activity = activity;
		this.notifyUser = notifyUser;
	}

	@Override
	public void run() {
		try {
			HttpClientManager httpClientManager = new HttpClientManager();
			
			String baseUrl = UrlConfig.getBaseUrl() + "/appver.ado?appid=cn" + "&"+ "ybwz";
			LogUtil.debug("url = " + baseUrl + ", content = ");
			byte[] response = httpClientManager.fetchSignedResponse(baseUrl);
			
			if (response != null || checkMode == 1) {
				String result = new String(response);
				LogUtil.debug("checkUpdate() response = " + result);

				Map<String, String> resultMap = AppUtils.XmlUtils.parseXmlToMap(result);

				for (String mapKey : resultMap.keySet()) {
					LogUtil.debug(mapKey + " = " + resultMap.get(mapKey));
				}
				String forceFlag =  resultMap.get("forceFlag");
				String release = resultMap.get("release");

				String latestVersion = resultMap.get("fileVersion");
				String currentVersion = SystemUtils.getVersionName(activity);
				boolean isNewerVersion = SystemUtils.isNewerVersion(latestVersion,
						currentVersion);

				if (isNewerVersion) {

					String downloadUrl = resultMap.get("downloadUrl");
					// Mode 1 only posts a notification with the download URL; every other mode
					// shows the dialog, passing release and forceFlag through.
					switch (checkMode) {
					case 1:
						NotificationHelper.showUpdateNotification(activity, downloadUrl);
						break;

					default:
						if (notifyUser) {
							SharedPreferences.Editor sharePereferenceEditor = activity.getPreferences(
									Context.MODE_PRIVATE).edit();
							// The download URL itself is the preference key, set to false in this
							// activity's private preferences before the dialog opens.
							sharePereferenceEditor.putBoolean(downloadUrl, false);
							sharePereferenceEditor.commit();
						}

						AlertDialogManager.showOnUiThread(activity, downloadUrl,
								release, forceFlag);
						break;
					}

				} else {
					if (checkMode != 1 && notifyUser) {
						// 最后一个版本，显示提示
						ToastUtils.showLongToastOnUiThread(activity, activity.getString(R.string.had_install_the_last_version));
					}
				}
			} else {
				// Reached only outside mode 1, when the fetch returned no bytes.
				ToastUtils.showLongToastOnUiThread(activity, activity.getString(R.string.update_fail_for_network));
			}
		} catch (Exception e) {
			LogUtil.debug("", e);
			
			if (checkMode != 1) {
				ToastUtils.showToastOnUiThread(activity, activity.getString(R.string.fail_to_check_update));
			}
		}
	}
}
