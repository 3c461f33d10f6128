/*
 * Receives the result of the car lookup that starts when a violation notification is clicked, and
 * passes navigation back to the receiver. On success it opens the violation list with the car's
 * plate number and the pushed car id; on failure it falls back to the splash screen.
 */
package com.drarinor.violation.mini.manage.ui.receiver;

import android.content.Context;

import com.drarinor.violation.mini.manage.common.task.CarLoadTask;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.ui.activity.SplashActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;

class CarQueryCallback implements CarLoadTask.CarCallback {

    private final Context context;
    private final String carId;
    final MyPushMessageReceiver receiver;

    CarQueryCallback(MyPushMessageReceiver receiver, Context context, String carId) {
        this.receiver = receiver;
        this.context = context;
        this.carId = carId;
    }

    @Override
    public void onCarResult(boolean success, Car car) {
        if (success)
            receiver.startActivityWithCar(context, ViolationListActivity.class, car.getCarnumber(), carId);
        else
            receiver.startActivityWithMain(context, SplashActivity.class);
    }
}
