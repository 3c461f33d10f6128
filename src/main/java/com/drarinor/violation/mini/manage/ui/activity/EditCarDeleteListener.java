/*
 * Connects the edit screen's confirm dialog to its DeleteCarTask inner class; the cancel button
 * has no effect.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

/**
 * Confirming this dialog deletes the car.
 */
class EditCarDeleteListener implements CommonDialog.ButtonListener {
    final EditCarActivity activity;

    EditCarDeleteListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        // The car is looked up by the screen's carId at confirm time and passed to the task as its
        // only argument.
        Car car = CarManager.getCar(activity.carId);

        activity.new DeleteCarTask().execute(car);
    }

    @Override
    public void onCancel(View v) {
    }
}
