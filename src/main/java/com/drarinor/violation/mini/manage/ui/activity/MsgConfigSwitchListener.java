/*
 * Keeps push in step with a SwitchView. Turning it on or off sets the switch's state, starts or
 * stops push through PushManagerHelper, and saves the matching ON or OFF status in SPManager. Both
 * handlers run their steps in the same order.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.common.manager.PushManagerHelper;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.widget.SwitchView;

class MsgConfigSwitchListener implements SwitchView.SwitchStateListener{
    final MsgConfigActivity activity;

    MsgConfigSwitchListener(MsgConfigActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSwitchOn(View view) {
        ((SwitchView)view).setOn(true);
        PushManagerHelper.startPush();
        SPManager.setPushStatus(SPManager.PushStatus.ON);
    }
    @Override
    public void onSwitchOff(View view) {
        ((SwitchView)view).setOn(false);
        PushManagerHelper.stopPush();
        SPManager.setPushStatus(SPManager.PushStatus.OFF);
    }
}
