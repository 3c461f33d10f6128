/*
 * Dialog button handler that only dismisses the dialog it belongs to. The stored manager reference
 * is not read by onClick.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，消退对话框。<br>
 * class ManagerDismissListener
 */
class ManagerDismissListener implements DialogInterface.OnClickListener {
	final AlertDialogManager manager;
	ManagerDismissListener(AlertDialogManager manager) {
		this.manager = manager;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 消退对话框
		dialog.dismiss();
	}

}
