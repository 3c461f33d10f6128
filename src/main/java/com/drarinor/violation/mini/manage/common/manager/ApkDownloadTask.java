/*
 * Downloads an APK on a worker thread and reports progress through the static
 * NotificationHelper.builder and notificationManager, which
 * NotificationHelper.downloadAndInstallApk assigns before it starts this task.
 * FileDownloader.downloadFile feeds progress to DownloadProgressListener while it runs. A non-null
 * file turns the notification into a tappable install prompt and starts installation at once,
 * while null shows a failure toast.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.FileDownloader;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.io.File;

/**
 * 多线程下载类
 * 
 */
class ApkDownloadTask implements Runnable {
	private final String url;
	private final Activity activity;

	ApkDownloadTask(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void run() {
		// The download happens on this thread, and a null return is treated as failure by the else
		// branch below.
		File apkFile = FileDownloader.downloadFile(url, new DownloadProgressListener(ApkDownloadTask.this));
		if (apkFile != null) {
			// 下载成功通知
			NotificationHelper.builder.setContentText(activity.getString(R.string.can_install)).setProgress(0, 0, false);
			// 点击安装
			Intent localIntent = SystemUtils.createInstallIntent(apkFile);
			// 关联
			PendingIntent pIntent = PendingIntent.getActivity(activity, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 设置点击意图
			NotificationHelper.builder.setContentIntent(pIntent);
			Notification notification = NotificationHelper.builder.getNotification();
			// OR keeps the flags the builder produced and adds auto-cancel, so the install prompt
			// clears once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 下载通知的id
			NotificationHelper.notificationManager.notify(600730, notification);
			SystemUtils.installApk(apkFile, activity);
		} else {
			ToastUtils.showToastOnUiThread(activity, R.string.fail_to_download);
		}
	}
}
