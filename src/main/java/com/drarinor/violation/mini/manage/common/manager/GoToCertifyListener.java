/*
 * Confirm-button listener for a dialog: it opens the system network settings screen through the
 * manager's context, then dismisses the manager's dialog. Cancel does nothing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

/**
 * 确认时跳转到网络设置界面并关闭对话框的事件监听
 */
class GoToCertifyListener implements CommonDialog.ButtonListener {
	final AlertDialogManager manager;

	GoToCertifyListener(AlertDialogManager alertDialogManager) {
		this.manager = alertDialogManager;
	}

	@Override
	public void onCancel(View view) {
	}

	@Override
	public void onConfirm(View view) {
		Intent intent = AppUtils.NetworkUtils
				.createNetworkSettingsIntent();
		this.manager.context.startActivity(intent);
		// Both the manager's context and its dialog must be non-null when the user confirms. The
		// dismiss runs only after startActivity returns.
		this.manager.dialog.dismiss();
	}
}
