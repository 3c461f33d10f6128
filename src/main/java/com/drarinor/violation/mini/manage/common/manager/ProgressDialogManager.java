/*
 * Wraps ProgressDialog.show, substituting the wait_a_minute string when the message is null or
 * empty. The Activity methods always use an indeterminate dialog and differ only in cancelability.
 * The Context methods all route through showProgressDialogWithListener, filling in defaults for
 * title, indeterminacy and the listener. The dismiss helpers skip a null dialog or one that is no
 * longer showing.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.R;

public class ProgressDialogManager {

	// =========================通过activity创建Dialog=========================

	public static void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void dismissDialogOnUiThread(Activity context, final ProgressDialog dialog) {
		// Nothing is posted for a null or finishing activity, so in that case the dialog stays as
		// it is.
		if (context != null && !context.isFinishing()) {
			context.runOnUiThread(new DismissDialogTask(dialog));
		}
	}

	public static ProgressDialog showProgressDialog(Activity context, String title, String message) {
		ProgressDialog dialog = null;
		if (TextUtils.isEmpty(message)) {
			// The fourth and fifth arguments are indeterminate and cancelable; the non-cancelable
			// variant below differs only in passing false for the last.
			dialog = ProgressDialog.show(context, title, context.getResources().getString(R.string.wait_a_minute), true, true);
		} else {
			dialog = ProgressDialog.show(context, title, message, true, true);
		}
		return dialog;
	}

	public static ProgressDialog showNonCancelableProgressDialog(Activity context, String title, String message) {
		ProgressDialog dialog = null;
		if (TextUtils.isEmpty(message)) {
			dialog = ProgressDialog.show(context, title, context.getResources().getString(R.string.wait_a_minute), true, false);
		} else {
			dialog = ProgressDialog.show(context, title, message, true, false);
		}
		return dialog;
	}

	// =========================通过Context创建Dialog=========================

	public static ProgressDialog showProgressDialogWithListener(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// Example: a null or empty message shows the wait_a_minute string, while any other text is
		// shown as given.
		return ProgressDialog.show(context, title, TextUtils.isEmpty(message) ? context.getString(R.string.wait_a_minute) : message, indeterminate, cancelable, cancelListener);
	}

	public static ProgressDialog showProgressDialogSimple(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		// Passes a null listener, so cancelling the dialog notifies no one.
		return showProgressDialogWithListener(context, title, message, indeterminate, cancelable, null);
	}
	
	
	public static ProgressDialog showCancelableProgressDialog(Context context, CharSequence title, CharSequence message, boolean cancelable) {
		return showProgressDialogWithListener(context, title, message, true, cancelable, null);
	}

	public static ProgressDialog showProgressDialogWithMessage(Context context, CharSequence message, boolean cancelable) {
		return showProgressDialogWithListener(context, null, message, true, cancelable, null);
	}

	public static ProgressDialog showDefaultProgressDialog(Context context, boolean cancelable) {
		// Null title and message give an untitled dialog showing the wait_a_minute string.
		return showProgressDialogWithListener(context, null, null, true, cancelable, null);
	}

}
