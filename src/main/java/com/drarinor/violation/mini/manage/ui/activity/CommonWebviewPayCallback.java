/*
 * Turns a payment result into a status report to the web screen, carrying the order id, the pay
 * method and the parameter map captured when the payment started.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.RefreshUserTask;
import com.drarinor.violation.mini.manage.pay.PayLauncher;

import java.util.Map;

class CommonWebviewPayCallback implements PayLauncher.PayCallback {
    final CommonWebviewActivity activity;
    private final String orderId;
    private final String payMethod;
    private final Map params;

    CommonWebviewPayCallback(CommonWebviewActivity activity,
                             String orderId, String payMethod, Map params) {
        this.activity = activity;
        this.orderId = orderId;
        this.payMethod = payMethod;
        this.params = params;
    }

    @Override
    public void onPayResult(boolean success) {
        // Status "1" marks success and "2" marks failure. Only a success also starts a
        // RefreshUserTask before the status is reported.
        String payType = "2";
        if (success) {
            payType = "1";
            new RefreshUserTask().execute();
        }
        activity.notifyPayStatus(orderId, payType, payMethod, params);
    }
}
