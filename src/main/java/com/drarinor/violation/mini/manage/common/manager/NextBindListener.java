/*
 * Click handler for the NEXT choice in the platform-binding dialog. It reports NEXT to the
 * callback and only then dismisses the dialog, in the same order as BindListener and
 * NeverBindListener.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 绑定解决平台选择对话框选择后监听器。<br>
 * class NextBindListener
 */
class NextBindListener implements View.OnClickListener {
	private final AlertDialog dialog; 
	private final AlertDialogManager.BindJzDialogCallback callback;
	
	NextBindListener(AlertDialogManager.BindJzDialogCallback callback, AlertDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		callback.onChoice(AlertDialogManager.BindJzDialogCallback.BindJzType.NEXT);
		dialog.dismiss();
	}

}
