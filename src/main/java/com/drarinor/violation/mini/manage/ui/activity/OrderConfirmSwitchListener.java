/*
 * Handles the urgent-service switch on the order confirm screen. Switching on works only when
 * canUrgent is set: it then sets the urgent flag, recalculates the total and shows the urgent
 * price. Otherwise it forces the switch back off and shows urgentErrorMsg. Switching off clears
 * the flag and hides the price.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.SwitchView;

class OrderConfirmSwitchListener implements SwitchView.SwitchStateListener{
    final OrderConfirmActivity activity;

    OrderConfirmSwitchListener(OrderConfirmActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSwitchOn(View view) {
        if (activity.canUrgent) {
            ((SwitchView) view).setOn(true);
            // The flag check makes a repeated on or off event skip the recalculation.
            if(OrderNetManager.UrgentFlag.NOT_URGENT == activity.urgentFlag){
                activity.urgentFlag = OrderNetManager.UrgentFlag.URGENT;
                activity.calculateTotal();
                activity.emergencyPriceText.setVisibility(View.VISIBLE);
            }
        } else {
            ((SwitchView) view).setOn(false);
            ToastUtils.showLongToast(activity.context, activity.urgentErrorMsg);
        }
    }

    @Override
    public void onSwitchOff(View view) {
        ((SwitchView) view).setOn(false);
        if(OrderNetManager.UrgentFlag.URGENT == activity.urgentFlag){
            activity.urgentFlag = OrderNetManager.UrgentFlag.NOT_URGENT;
            activity.calculateTotal();
            activity.emergencyPriceText.setVisibility(View.GONE);
        }
    }
}
