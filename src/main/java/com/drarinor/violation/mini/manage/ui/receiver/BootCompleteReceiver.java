/*
 * Runs when the device finishes booting and reads the saved push switch from preferences: if it is
 * ON the push service is started, and otherwise it is stopped, so push after a restart follows the
 * stored setting.
 */
package com.drarinor.violation.mini.manage.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarinor.violation.mini.manage.common.manager.PushManagerHelper;
import com.drarinor.violation.mini.manage.common.manager.SPManager;

/**
 * <P>
 * 接收系统开机广播，根据推送开关启动或停止百度推送
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SPManager.getPushStatus().equals(SPManager.PushStatus.ON)) {
            PushManagerHelper.startPush();
        } else {
            PushManagerHelper.stopPush();
        }
    }

}
