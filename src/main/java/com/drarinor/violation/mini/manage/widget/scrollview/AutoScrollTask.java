/*
 * Runs on the Timer's background thread at each interval and hands a one-page advance of the
 * carousel to the UI thread, because views may only change there.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {

	final MyImgScroll owner;

	AutoScrollTask(MyImgScroll myImgScroll) {
		owner = myImgScroll;
	}

	@Override
	public void run() {
		owner.activity.runOnUiThread(new ScrollRunnable(this));
	}

}
