/*
 * Runs on the UI thread as the last step of the delayed refresh and redraws the violation list.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

class NotifyAdapterRunnable implements Runnable {

    final DelayedUiPostRunnable delayedTask;

    NotifyAdapterRunnable(DelayedUiPostRunnable delayedTask) {
        this.delayedTask = delayedTask;
    }

    @Override
    public void run() {
        // The refresh is skipped while the activity's created flag is false.
        if (delayedTask.task.adapter.activity.created) {
            delayedTask.task.adapter.notifyDataSetChanged();
        }
    }
}
