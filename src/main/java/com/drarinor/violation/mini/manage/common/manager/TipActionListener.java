/*
 * Click handler for the panel built by TipManager.showExtraUi. It removes the overlay with id
 * Integer.MAX_VALUE from the decor view when no group was given, or from that group otherwise.
 * Then it clears TipManager.showing and calls the optional callback.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * TipManager使用。
 * 删除用于显示提示UI的遮罩布局
 * @see TipManager#showExtraUi
 * class TipActionListener
 */
class TipActionListener implements View.OnClickListener {
	
	private final Activity activity;
	private final TipManager.DismissCallback callback;
	private final ViewGroup group;
	TipActionListener(ViewGroup group, Activity activity, TipManager.DismissCallback callback) {
		this.group = group;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// 删除提示界面
		if (group == null) {
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			// findViewById searches the whole decor tree and returns the first view carrying the
			// overlay id, at any depth.
			View overlayView = decorView.findViewById(Integer.MAX_VALUE);
			decorView.removeView(overlayView);
		} else {
			View overlayView = group.findViewById(Integer.MAX_VALUE);
			group.removeView(overlayView);
		}
		// showing is cleared before the callback, so a callback that opens a new tip starts from a
		// not-showing state.
		TipManager.showing = false;
		// 4.调用回调处理
		if (callback != null) {
			callback.onClosed();
		}
	}

}
