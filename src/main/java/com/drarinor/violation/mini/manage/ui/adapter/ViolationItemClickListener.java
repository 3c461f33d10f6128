/*
 * Handles a tap on a violation row. It marks the violation read and saves it, then, if the
 * violation has a location, opens its detail screen. It also schedules a list refresh 500 ms later
 * through DelayedUiPostRunnable and NotifyAdapterRunnable.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TimePicker;

import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.ViolationManager;
import com.drarinor.violation.mini.manage.ui.activity.ViolationDetailActivity;

class ViolationItemClickListener implements View.OnClickListener {

    final ViolationListAdapter2 adapter;
    private final Violation violation;

    ViolationItemClickListener(ViolationListAdapter2 adapter, Violation violation) {
        this.adapter = adapter;
        this.violation = violation;
    }

    @Override
    public void onClick(View v) {
        // 处理点击的时候已读
        violation.setRead(true);
        // The violation is saved before the location check, so the read flag is kept even when no
        // detail screen opens.
        ViolationManager.saveOrUpdateViolation(violation);
        if (!TextUtils.isEmpty(violation.getViolationLocation())) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, ViolationDetailActivity.class);
            intent.putExtra("violationId", violation.getViolationId());
            intent.putExtra("carId", adapter.carId);
            // When the queued refresh rebinds the rows, this violation counts as read, so its new
            // label hides.
            adapter.activity.startActivity(intent);

            // 延迟刷新
            new TimePicker(adapter.activity).postDelayed(new DelayedUiPostRunnable(this),
                    500L);
        }
    }

}
