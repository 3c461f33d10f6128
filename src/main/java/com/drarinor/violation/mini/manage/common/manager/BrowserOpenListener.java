/*
 * Confirm and cancel handler for a CommonDialog prompt. On confirm below SDK version 14, it opens
 * url with an ACTION_VIEW intent, or shows a toast when no activity can handle that intent. From
 * 14 up, it hands url to NotificationHelper.downloadAndInstallApk.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.IntentUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

import java.util.Date;

/**
 * 系统框提醒框确定和取消事件监听。<br/>
 * class BrowserOpenListener
 */
class BrowserOpenListener implements CommonDialog.ButtonListener {
	private final String url;
	private final Activity activity;
	BrowserOpenListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}
	@Override
	public void onConfirm(View v) {
		if (SystemUtils.getSdkVersion() < 14) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			if (IntentUtil.isIntentAvailable(activity, intent)) {
				activity.startActivity(intent);
			} else {
				ToastUtils.showToastOnUiThread(activity,
						R.string.can_not_find_browser);
			}
		} else {
			// AlertDialogManager.isEnabled is a shared busy flag, set here just before the
			// download starts. While it is true, a repeated confirm only shows the updating toast
			// and starts no second download.
			if (AlertDialogManager.isEnabled) {
				ToastUtils.showToastOnUiThread(activity, R.string.client_updating);
			} else {
				AlertDialogManager.isEnabled = true;
				NotificationHelper.downloadAndInstallApk(activity, url);
			}
		}
	}

	/**
	 * Cancel stores the current moment as the ignore date through SPManager.
	 */
	@Override
	public void onCancel(View v) {
		// 4.设置不再提示日期
		SPManager.setIgnoreDate(new Date());
	}

}
