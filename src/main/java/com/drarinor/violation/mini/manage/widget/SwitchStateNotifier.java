/*
 * Forwards SwitchView on/off callbacks to notifyStateChange, passing 4 for on and 1 for off, the
 * same codes SwitchStateRunnable uses.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

/**
 * 开关状态变化的回调
 *
 */
class SwitchStateNotifier implements SwitchView.SwitchStateListener {
    final SwitchView switchView;

    SwitchStateNotifier(SwitchView switchView) {
        this.switchView = switchView;
    }

    public void onSwitchOn(View v) {
        switchView.notifyStateChange(4);
    }

    public void onSwitchOff(View v) {
        switchView.notifyStateChange(1);
    }
}
