/*
 * Click handler for one choice in the platform-binding dialog. It reports BING to the callback
 * first and then dismisses the dialog, so the callback runs while the dialog is still showing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 绑定解决平台选择对话框选择后监听器。<br>
 * class BindListener
 */
class BindListener implements View.OnClickListener {
	private final AlertDialog dialog; 
	private final AlertDialogManager.BindJzDialogCallback callback;
	
	BindListener(AlertDialogManager.BindJzDialogCallback callback, AlertDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.onChoice(AlertDialogManager.BindJzDialogCallback.BindJzType.BING);
		dialog.dismiss();
	}

}
