/*
 * Click listener that only dismisses the AlertDialog passed to its constructor, with no callback
 * afterwards.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框点击时消退监听器。<br/>
 * 消退对话框，不产生回调事件。
 * class DismissDialogListener
 */
class DismissDialogListener implements View.OnClickListener {
	private final AlertDialog dialog;
	DismissDialogListener(AlertDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
