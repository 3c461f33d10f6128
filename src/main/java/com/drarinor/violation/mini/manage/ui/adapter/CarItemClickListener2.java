/*
 * Click handler for a car row of a ViolationCarAdapter; it opens EditCarActivity for the bound
 * car, which it identifies only by its car id extra.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.ui.activity.EditCarActivity;

class CarItemClickListener2 implements View.OnClickListener{
    final ViolationCarAdapter adapter;
    private final Car car;

    CarItemClickListener2(ViolationCarAdapter adapter, Car car) {
        this.adapter = adapter;
        this.car = car;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, EditCarActivity.class);

        intent.putExtra("carId", car.getCarId());
        // This uses startActivity, not startActivityForResult, so no outcome comes back to the
        // adapter's context.
        adapter.context.startActivity(intent);

    }
}
