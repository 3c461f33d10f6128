/*
 * Handles taps on MessageActivity's message list. A tap may update the message's read state,
 * always refreshes the list, and then routes by message type. Car and order lookups run as
 * background tasks, and the querying flag is set first. Coupon and web messages open screens
 * directly. The order path ends in MessageOrderCallback, which calls back into openOrderDetail.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.task.CarLoadTask;
import com.drarinor.violation.mini.manage.common.task.OrderLoadTask;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;

class MessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MessageActivity activity;

    MessageItemClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // querying is set while a car or order lookup runs, which blocks more taps until it is
        // cleared.
        if(!activity.querying)
        {
            // the list has a header row, so positions are shifted by one
            int j = i - 1;
            Message message = activity.adapter.getMessages().get(j);
            // A read flag of "1" is changed to "2" and marked for update; other values are left
            // alone. The list is refreshed in every case.
            if("1".equals(message.getMsgIsRead()))
                markAsRead(j, message);
            activity.adapter.notifyDataSetChanged();
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(Message message)
    {
        // The type is trimmed before matching. "1" looks up a car by the message object, "2" looks
        // up an order, "3" opens the coupon list, and "4" opens the object as a web page. Any
        // other value does nothing.
        String s = message.getMsgType().trim();
        String s1 = message.getMsgObj();
        if(s.equals("1"))
            queryCarInfo(s1);
        else
        if(s.equals("2"))
            queryOrder(s1);
        else
        if(s.equals("3"))
        {
            Intent intent = new Intent(activity.context, CouponListActivity.class);
            activity.startActivity(intent);
        } else
        if(s.equals("4"))
            if(!TextUtils.isEmpty(s1))
                CommonWebviewManager.openWebview(activity.context, false, s1, true, false, false, "");
            else
                ToastUtils.showLongToast(activity.context, "\u672A\u627E\u5230\u6D3B\u52A8");
    }

    private void markAsRead(int i, Message message)
    {
        // This changes the adapter's own entry in place, so the notifyDataSetChanged that follows
        // in onItemClick redraws it. The stored state is then updated with the message's level.
        activity.adapter.getMessages().get(i).setMsgIsRead("2");
        activity.adapter.getMessages().get(i).setMsgNeedUpdate(true);
        MessageManager.updateSPAfterReadAMsg(message.getMsgLevel());
    }

    private void queryOrder(String s)
    {
        // The flag is set before the task starts. MessageOrderCallback clears it when the result
        // arrives.
        activity.querying = true;
        (new OrderLoadTask(activity.context, s, new MessageOrderCallback(this, s))).execute();
    }

    final void openOrderDetail(String s)
    {
        Intent intent = new Intent(activity.context, OrderDetailActivity.class);
        intent.putExtra("orderId", s);
        activity.startActivity(intent);
    }

    private void queryCarInfo(String s)
    {
        // The flag is set before execute, so another tap during the car lookup is ignored by
        // onItemClick.
        activity.querying = true;
        (new CarLoadTask(s, new CarQueryCallback(this))).execute();
    }

    void openViolationList(Car car)
    {
        // The extras carry the car id, car number and isPush true to the violation list screen.
        Intent intent = new Intent(activity.context, ViolationListActivity.class);
        intent.putExtra("carId", car.getCarId());
        intent.putExtra("carNumber", car.getCarnumber());
        intent.putExtra("isPush", true);
        activity.startActivity(intent);
    }
}
