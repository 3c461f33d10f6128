/*
 * Dismiss listener that finishes the originating activity when finishOnDismiss is true and the
 * activity is not already finishing. It also closes every dialog through
 * AlertDialogManager.dismissAll when the activity's simple class name is SplashActivity, whatever
 * its package.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	private final Activity activity;
	private final boolean finishOnDismiss;
	
	FinishOnDismissListener(Activity activity, boolean finishOnDismiss) {
		this.activity = activity;
		this.finishOnDismiss = finishOnDismiss;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 如果可以finish，finish发起显示对话框的Activity
		if (activity != null && !activity.isFinishing() && finishOnDismiss) {
			activity.finish();
		}
		// 如果是启动界面发起的对话框，删除全部对话框。
		if (activity.getClass().getSimpleName().equals("SplashActivity")) {
			AlertDialogManager.dismissAll(activity);
		}
	}

}
