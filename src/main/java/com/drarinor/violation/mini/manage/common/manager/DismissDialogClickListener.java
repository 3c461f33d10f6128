/*
 * OK-button handler created by ShowPositionDialogRunnable. It dismisses the dialog directly, and
 * onClick never reads the stored owner reference.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框点击时消退监听器。<br/>
 * 消退对话框，不产生回调事件。
 * class DismissDialogClickListener
 */
class DismissDialogClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ShowPositionDialogRunnable owner;

	DismissDialogClickListener(ShowPositionDialogRunnable owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
