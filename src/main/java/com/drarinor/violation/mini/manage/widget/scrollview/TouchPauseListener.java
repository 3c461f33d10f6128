/*
 * Pauses the carousel's timer on any touch event other than ACTION_UP and restarts it on
 * ACTION_UP; returning false leaves the event to the pager's own drag handling.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义触摸时停止或启动滑动 监听器
 */
class TouchPauseListener implements android.view.View.OnTouchListener {
	final MyImgScroll owner;

	TouchPauseListener(MyImgScroll owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			owner.startAutoScroll();
		} else {
			owner.stopAutoScroll();
		}
		return false;
	}
}
