/*
 * Exit-confirm handler. It dismisses its own dialog, then clears the application's bitmap cache,
 * resets the session and closes all dialogs via AlertDialogManager.dismissAll. The activity itself
 * is not finished here.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.drarinor.violation.mini.manage.MainApplication;

/**
 * 确认按钮点击监听：消退对话框，并消退所有对话框。<br/>
 * class ExitConfirmListener
 */
class ExitConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Activity activity;
	ExitConfirmListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MainApplication.clearBitmapCache();
		MainApplication.resetSession();
		AlertDialogManager.dismissAll(activity);
	}

}
