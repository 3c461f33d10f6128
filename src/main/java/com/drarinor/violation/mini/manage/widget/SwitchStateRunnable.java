/*
 * Deferred state report for SwitchView: when run, it calls notifyStateChange with 4 if open and 1
 * otherwise.
 */
package com.drarinor.violation.mini.manage.widget;

class SwitchStateRunnable implements Runnable {
    final SwitchView switchView;
    private final boolean open;

    SwitchStateRunnable(SwitchView switchView, boolean open) {
        this.switchView = switchView;
        this.open = open;
    }

    public void run() {
        switchView.notifyStateChange(open ? 4 : 1);
    }
}
