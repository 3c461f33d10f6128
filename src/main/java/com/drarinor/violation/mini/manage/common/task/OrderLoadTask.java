/*
 * Loads one order by id. It uses OrderManager's local copy when one exists, and otherwise fetches
 * the order from the server while a progress dialog is shown. A fetched order is split up and
 * stored in the car, license, violation and order managers. On the UI thread, any dialog still
 * showing is dismissed. Then either the activity's token check runs, when the server answered
 * "4001", or the callback receives true with the order or false with null.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.manager.OrderCarManager;
import com.drarinor.violation.mini.manage.model.manager.OrderJiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.OrderViolationManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;

/**
 * 订单加载。
 *
 */
public class OrderLoadTask extends AsyncTask {

    private String orderId;
    /**
     * Set only on the worker thread and read in onOrderLoaded after doInBackground has returned.
     */
    private boolean tokenExpired = false;
    /**
     * Package-private so DialogRunnable can assign it; it stays null when the order was found
     * locally.
     */
    ProgressDialog progressDialog;
    private OrderCallback callback;
    /**
     * Package-private because DialogRunnable uses it as the dialog's context; it must be non-null
     * for a network fetch.
     */
    BaseActivity activity;

    @Override
    protected Object doInBackground(Object... params) {
        return loadOrder();
    }

    @Override
    protected void onPostExecute(Object result) {
        onOrderLoaded((Order) result);
    }

    /**
     * 构造。
     *
     * @param orderId
     * @param callback
     */
    public OrderLoadTask(BaseActivity activity, String orderId, OrderCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * 加载订单
     *
     * @param params
     * @return
     */
    protected Order loadOrder(Void... params) {
        Order order = OrderManager.getOrderByOrderId(orderId);//从本地读取订单
        if (order == null) {
            // If the activity is not marked created, no request is made and a missing local order
            // is reported as false.
            if (activity.created) {
                //当页面已经创建时 显示加载动画
                activity.runOnUiThread(new DialogRunnable(this));
                BaseResponse response = OrderNetManager.getOrderDetail(orderId);//获取订单信息
                // Only "1000" and "4001" are handled; any other code leaves order null and
                // tokenExpired false, so the callback receives false.
                String code = response.getCode();
                if ("1000".equals(code)) {
                    order = OrderNetManager.getOrder(response);//解析订单信息
                    if (order != null) {
                        //分别存入各个manager
                        OrderCarManager.addOrUpdateOrderCar(order.getOrderCar());
                        OrderJiaShiZhengManager
                                .addOrUpdateOrderJiaShiZheng(order.getOrderJiaShiZheng());
                        // Replaces the stored violation list for this order id with the fetched
                        // list, instead of merging the two.
                        OrderViolationManager.resetOrderViolationListsByOrderId(orderId, order.getViolations());
                        OrderManager.addOrder(order);
                    }
                } else if ("4001".equals(code)) {
                    //当登录token信息过期时
                    tokenExpired = true;
                }
            }
        }
        return order;
    }

    /**
     * 加载订单信息回调
     *
     * @param result
     */
    protected void onOrderLoaded(Order result) {
        super.onPostExecute(result);
        // progressDialog is null when no fetch happened, so this check avoids dismissing a dialog
        // that never existed.
        if (progressDialog != null) {
            //加载动画仍在显示时关闭
            if (progressDialog.isShowing()) {
                ProgressDialogManager.dismissDialog(progressDialog);
            }
        }
        // With an expired token the callback is never called, and the order is null in that case.
        if (tokenExpired) {
            UserManager.checkToken(true, activity);
        } else {
            if (result == null) {
                callback.onOrderResult(false, null);
            } else {
                callback.onOrderResult(true, result);
            }
        }
    }

    /**
     * 监听接口。
     *
     */
    public interface OrderCallback {
        /**
         * 订单加载回调
         *
         * @param result
         * @param order
         */
        void onOrderResult(boolean result, Order order);
    }
}
