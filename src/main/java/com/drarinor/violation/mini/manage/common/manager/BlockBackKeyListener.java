/*
 * Consumes only the first back-key event (repeat count 0) by returning true, so back cannot cancel
 * the dialog. All other keys, and repeated back events, return false and pass through.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框上按返回键被屏蔽。<br>
 * class BlockBackKeyListener
 */
class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 1.返回键被屏蔽
			return true;
		}
		return false;
	}

}
