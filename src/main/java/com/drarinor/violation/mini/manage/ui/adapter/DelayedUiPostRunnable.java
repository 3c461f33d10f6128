/*
 * Runs once the delay set by ViolationItemClickListener ends, and moves the list refresh onto the
 * UI thread by wrapping itself in a NotifyAdapterRunnable.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

class DelayedUiPostRunnable implements Runnable {
    final ViolationItemClickListener task;

    DelayedUiPostRunnable(ViolationItemClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.activity
                .runOnUiThread(new NotifyAdapterRunnable(this));
    }
}
