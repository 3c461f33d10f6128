/*
 * Click handler that delegates closing its dialog to AlertDialogManager.dismissDialog rather than
 * dismissing it directly, so whatever that method does applies to this button too.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.AlertDialog;
import android.view.View;

/**
 * 创建的对话框点击时消退监听器。<br>
 * 消退对话框，不产生回调事件。
 * class DialogDismissListener
 */
class DialogDismissListener implements View.OnClickListener {
	
	private final AlertDialog dialog;
	
	DialogDismissListener(AlertDialog dialog) {
		this.dialog  = dialog;
	}

	@Override
	public void onClick(View v) {
		// 消退对话框，不产生回调事件
		AlertDialogManager.dismissDialog(dialog);
	}

}
