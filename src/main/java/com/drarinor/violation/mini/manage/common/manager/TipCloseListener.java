/*
 * Close-button handler for overlays from TipManager.showOverlay. It empties and hides the overlay
 * layout, removes the view with id Integer.MAX_VALUE from the decor view, clears
 * TipManager.showing and calls the optional callback.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * TipManager使用。
 * 删除用于显示提示图片的遮罩布局
 * @see TipManager#showOverlay
 * class TipCloseListener
 */
class TipCloseListener implements View.OnClickListener {
	
	private final FrameLayout layout;
	private final Activity activity;
	private final TipManager.DismissCallback callback;
	
	TipCloseListener(FrameLayout layout, Activity activity, TipManager.DismissCallback callback) {
		this.layout = layout;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// 2.删除提示图片
		layout.removeAllViews();
		// 3.隐藏半透明背景
		layout.setVisibility(View.GONE);
		// Removal is asked of the decor view because showOverlay added the overlay there, and a
		// view can only be removed by its parent.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View overlayView = decorView.findViewById(Integer.MAX_VALUE);
		decorView.removeView(overlayView);
		// showing is reset before the callback, so a callback may immediately show another tip.
		TipManager.showing = false;
		// 4.调用回调处理
		if (callback != null) {
			callback.onClosed();
		}
	}

}
