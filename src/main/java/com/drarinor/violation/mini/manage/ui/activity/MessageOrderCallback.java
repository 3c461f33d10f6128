/*
 * Receives the result of an order lookup started from a message tap. It first clears the
 * activity's querying flag so list taps work again. On success it opens the order detail screen
 * for the stored id; on failure it shows the order-not-exist string as a toast. The Order argument
 * itself is not used.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.task.OrderLoadTask;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.util.ToastUtils;

class MessageOrderCallback
    implements OrderLoadTask.OrderCallback
{
    final MessageItemClickListener listener;

    private final String orderId;

    MessageOrderCallback(MessageItemClickListener messageitemclicklistener, String s)
    {
        listener = messageitemclicklistener;
        orderId = s;
    }

    @Override
    public void onOrderResult(boolean flag, Order order)
    {
        listener.activity.querying = false;
        if(flag)
            listener.openOrderDetail(orderId);
        else
            ToastUtils.showToast(listener.activity.context, MainApplication.getString2(R.string.activity_message_order_not_exist));
    }
}
