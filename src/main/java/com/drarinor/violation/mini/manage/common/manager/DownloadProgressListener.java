/*
 * Receives FileDownloader progress for an APK download and mirrors it on the download
 * notification, using the same id as ApkDownloadTask so each update replaces the last. Progress
 * 100 with max -1 skips the notification and only clears AlertDialogManager.isEnabled.
 */
package com.drarinor.violation.mini.manage.common.manager;

import com.drarinor.violation.mini.manage.util.FileDownloader;

class DownloadProgressListener implements FileDownloader.ProgressListener {
	final ApkDownloadTask task;

	DownloadProgressListener(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(int progress, int max) {
		if (progress == 100 && max == -1) {
			AlertDialogManager.isEnabled = false;
		} else {
			NotificationHelper.builder.setProgress(progress, max, false);
			// 下载通知的id
			NotificationHelper.notificationManager.notify(600730, NotificationHelper.builder.getNotification());

			if (progress <= max) {
				AlertDialogManager.isEnabled = false;
			}

		}
	}

}
