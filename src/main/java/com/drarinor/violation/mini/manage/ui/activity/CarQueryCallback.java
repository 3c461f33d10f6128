/*
 * Receives the result of a car lookup started from a message item. It clears the screen's querying
 * flag first, then opens the violation list for the car on success or shows a car-not-found toast
 * on failure.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.task.CarLoadTask;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.util.ToastUtils;

class CarQueryCallback implements CarLoadTask.CarCallback {
    final MessageItemClickListener owner;

    CarQueryCallback(MessageItemClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onCarResult(boolean success, Car car) {
        owner.activity.querying = false;

        if (success) {
            owner.openViolationList(car);
        } else {
            // 车辆不存在
            ToastUtils.showToast(owner.activity.context,
                    MainApplication.getString2(R.string.activity_message_car_not_exist));
        }
    }
}
