/*
 * Confirm-button handler that dismisses the dialog and then reports true to the BooleanCallback.
 * Unlike CancelListener, it does not first check whether the dialog exists or is showing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框确认按钮监听器。<br/>
 * class ConfirmListener
 */
class ConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final AlertDialogManager.BooleanCallback callback;
	ConfirmListener(AlertDialog dialog, AlertDialogManager.BooleanCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		// 消退对话框，产生确定的回调事件。
		dialog.dismiss();
		callback.onResult(true);
	}
}
