/*
 * Advances the carousel by one position on the UI thread and wraps to position 0 after the last
 * one; with 300 positions, item 299 goes to 0.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

class ScrollRunnable implements Runnable {
	final AutoScrollTask task;

	ScrollRunnable(AutoScrollTask autoscrolltask) {
		task = autoscrolltask;
	}

	public void run() {
		if (task.owner.totalCount == task.owner.getCurrentItem() + 1) {
			task.owner.setCurrentItem(0);
		} else {
			task.owner.setCurrentItem(task.owner.getCurrentItem() + 1);
		}
	}
}
