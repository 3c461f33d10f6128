package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框点击时消退监听器。<br/>
 * 消退对话框，不产生回调事件。
 * class DismissDialogListener2
 */
class DismissDialogListener2 implements View.OnClickListener {
	private final AlertDialog dialog;
	/**
	 * Dismisses the dialog directly, without AlertDialogManager.
	 */
	DismissDialogListener2(AlertDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
