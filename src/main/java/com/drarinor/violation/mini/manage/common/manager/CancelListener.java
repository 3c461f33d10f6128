/*
 * Cancel-button handler for a dialog. Only if the dialog exists and is showing does it dismiss it
 * and report false to the BooleanCallback. A click on a null or hidden dialog produces no callback
 * at all.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框取消点击时监听器。<br/>
 * class CancelListener
 */
class CancelListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final AlertDialogManager.BooleanCallback callback;
	CancelListener(AlertDialog dialog, AlertDialogManager.BooleanCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			// 消退对话框，产生取消的回调事件。
			dialog.dismiss();
			callback.onResult(false);
		}
	}

}
