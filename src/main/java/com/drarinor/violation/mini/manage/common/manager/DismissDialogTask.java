/*
 * Runnable that ProgressDialogManager.dismissDialogOnUiThread posts to the UI thread; it dismisses
 * the dialog only when it is non-null and still showing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.ProgressDialog;

/**
 * 在UI线程关闭dialog
 * 
 */
class DismissDialogTask implements Runnable {
	private final ProgressDialog dialog;

	DismissDialogTask(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
