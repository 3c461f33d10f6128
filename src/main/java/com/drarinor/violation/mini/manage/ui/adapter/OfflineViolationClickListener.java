/*
 * Click handler on the notice shown when a correct car has violations but none that is waiting and
 * processable. It opens ViolationListActivity with the car's id as "carId", from the owning
 * adapter's context.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;

class OfflineViolationClickListener implements View.OnClickListener {
    final ViolationCarAdapter owner;

    private final Car car;

    OfflineViolationClickListener(ViolationCarAdapter adapter, Car car) {
        owner = adapter;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ViolationListActivity.class);
        intent.putExtra("carId", car.getCarId());
        owner.context.startActivity(intent);
    }
}
