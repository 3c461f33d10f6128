/*
 * Shows a full-width message dialog that uses the same layout as ShowFinishDialogRunnable. Here
 * the OK button only dismisses it, through DismissDialogClickListener. No dismiss listener is set,
 * so closing the dialog leaves the activity running.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

/**
 * 显示带点确定消退的提示窗口。<br/>
 * @see DismissDialogClickListener
 * class ShowPositionDialogRunnable
 */
class ShowPositionDialogRunnable implements Runnable {

	final private String message;
	final private Activity activity;

	ShowPositionDialogRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// Skips a finishing activity, where showing a dialog can fail for lack of a valid window.
		if (!activity.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			View view = LayoutInflater.from(activity).inflate(
					R.layout.view_alertdialog_positon_finish, null);
			TextView tvMessage = (TextView) view
					.findViewById(R.id.tv_message);
			Button btOk = (Button) view.findViewById(R.id.bt_ok);
			// A null or empty message leaves the layout's own text in tv_message.
			if (!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
			}
			btOk.setOnClickListener(new DismissDialogClickListener(this, dialog));
			// Outside taps are ignored, so only OK or back closes the dialog.
			dialog.setCanceledOnTouchOutside(false);
			// 可以通过返回按钮关闭
			dialog.setCancelable(true);
			// The dialog must already be showing before setContentView; otherwise AlertDialog's
			// own layout, installed on first show, would replace the custom view.
			dialog.show();
			// 对话框显示后设定对话框的窗口view，设定对话框的宽度为屏幕宽度
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is in pixels from ScreenUtil; the window height keeps its default.
			lp.width = ScreenUtil.getScreenWidth(activity);
			window.setAttributes(lp);
		}
	}
	

}
