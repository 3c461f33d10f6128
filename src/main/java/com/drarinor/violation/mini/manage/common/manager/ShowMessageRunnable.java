/*
 * Builds a titled message dialog with a single OK button that has no listener, so pressing it only
 * closes the dialog. Tapping outside the dialog also closes it.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.AlertDialog;

import com.drarinor.violation.mini.manage.R;

/**
 * 显示普通永久提示窗口。<br/>
 * class ShowMessageRunnable
 */
class ShowMessageRunnable implements Runnable {
	private final Activity activity;
	private final String message;
	
	ShowMessageRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// 1.创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 2.设定标题
		builder.setTitle(R.string.tip);
		// 3.设定内容
		builder.setMessage(message);
		// 4.设置确定按钮
		builder.setPositiveButton(R.string.ok, null);
		// 5.创建窗口
		AlertDialog dialog = builder.create();
		// 6.设定点击窗口外部时窗口是否消失
		dialog.setCanceledOnTouchOutside(true);
		// 7.显示窗口
		if (!activity.isFinishing()){
			// The dialog is created even for a finishing activity, but it is only shown when the
			// activity is still alive, so no window is attached to a dying screen.
			dialog.show();
		}
	}

	

}
