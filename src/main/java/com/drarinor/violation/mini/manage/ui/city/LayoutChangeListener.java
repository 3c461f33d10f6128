/*
 * Hides the fast-scroll bar while the keyboard is up and shows it again when the keyboard closes.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.view.View;

import com.drarinor.violation.mini.manage.util.ScreenUtil;

class LayoutChangeListener implements View.OnLayoutChangeListener{

	final CityListActivity activity;
	LayoutChangeListener(CityListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 旧bottom比新bottom大出屏幕高度的四分之一以上时，视为输入法弹出
		int len = ScreenUtil.getScreenHeight(activity)/4;
		// Example: a 1920-pixel screen gives 480; bottom falling from 1800 to 1100 hides the
		// scroller, rising back shows it. Zero values, as on a first layout, are ignored.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > len) {
			activity.listView.getScroller().hide();
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > len) {
			activity.listView.getScroller().show();
		}
		
	}

}
