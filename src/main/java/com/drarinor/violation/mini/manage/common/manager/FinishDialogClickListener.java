/*
 * OK-button handler for ShowFinishDialogRunnable. It only dismisses the dialog; the
 * ActivityFinishListener set as that dialog's dismiss listener then does the finishing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框点击时消退监听器。<br/>
 * 消退对话框，不产生回调事件。
 * class FinishDialogClickListener
 */
class FinishDialogClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ShowFinishDialogRunnable owner;

	FinishDialogClickListener(ShowFinishDialogRunnable owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 窗口关闭时Activity消失
		dialog.dismiss();
	}

}
