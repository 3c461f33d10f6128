/*
 * Shows a full-width message dialog; when it closes, the activity is finished. The OK button only
 * dismisses, via FinishDialogClickListener. The finishing happens in ActivityFinishListener, which
 * is set as the dismiss listener, so closing by back, which also dismisses, ends the screen too.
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
 * 显示带点确定关闭界面的提示窗口。<br/>
 * @see FinishDialogClickListener
 * class ShowFinishDialogRunnable
 */
class ShowFinishDialogRunnable implements Runnable {

	final private String message;
	final private Activity activity;

	ShowFinishDialogRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// Nothing is built for a finishing activity, since showing a dialog on it can fail for
		// lack of a valid window.
		if (!activity.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			View view = LayoutInflater.from(activity).inflate(
					R.layout.view_alertdialog_positon_finish, null);
			TextView tvMessage = (TextView) view
					.findViewById(R.id.tv_message);
			Button btOk = (Button) view.findViewById(R.id.bt_ok);
			// A null or empty message keeps whatever text the layout gives tv_message.
			if (!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
			}
			btOk.setOnClickListener(new FinishDialogClickListener(this, dialog));
			// 对话框关闭时关闭activity。
			dialog.setOnDismissListener(new ActivityFinishListener(this, activity));
			dialog.setCanceledOnTouchOutside(false);
			// 可以通过返回按钮关闭
			dialog.setCancelable(true);
			// show() comes before setContentView and the width change: AlertDialog installs its
			// own content when first shown, which would replace a view set earlier.
			dialog.show();
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is set in pixels from ScreenUtil, so the dialog spans the screen; the
			// height is left untouched.
			lp.width = ScreenUtil.getScreenWidth(activity);
			window.setAttributes(lp);
		}
	}
	

}
