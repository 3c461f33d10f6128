/*
 * Key listener for a dialog. On the first back press (repeat count 0), and only when mode is "1",
 * it resets the application session, finishes the activity and closes all dialogs through
 * AlertDialogManager.dismissAll.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.drarinor.violation.mini.manage.MainApplication;

/**
 * 对话框上按返回键监听。<br>
 * class BackKeyListener
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	private final String mode;
	private final Activity activity;
	BackKeyListener(String mode, Activity activity) {
		this.mode = mode;
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && 
				event.getRepeatCount() == 0 && "1".equals(mode)) {
			// 1.按返回键时，关闭当前界面，并消退所有对话框
			MainApplication.resetSession();
			activity.finish();
			AlertDialogManager.dismissAll(activity);
		}
		// Returning false even after handling lets the dialog go on processing the key itself.
		return false;
	}

}
