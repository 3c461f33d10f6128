/*
 * Finishes the held activity when the dialog it listens to is dismissed, unless the activity is
 * null or already finishing. ShowFinishDialogRunnable installs it so that closing that dialog, by
 * any route, also ends the screen.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框消退时关闭Activity的监听器。<br/>
 * class ActivityFinishListener
 */
class ActivityFinishListener implements DialogInterface.OnDismissListener {
	final ShowFinishDialogRunnable owner;
	private final Activity activity;
	
	ActivityFinishListener(ShowFinishDialogRunnable owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// 对话框消失时，关闭Activity
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
		}
	}

}
