/*
 * Handles a tap on a car logo without a known model. It reads the row position from the logo's tag
 * and opens model selection for that car, asking for a result under request code 101.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.ui.carmodel.CarModelSelectActivity;

import java.util.Map;

class CarModelClickListener implements View.OnClickListener {

    final CarListAdapter.CarViewHolder holder;

    CarModelClickListener(CarListAdapter.CarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Map<String, Object> car = holder.owner.cars.get(position);
        // A null entry is skipped; car_id may still be null and is passed on unchanged.
        if (car != null) {
            String carId = (String) car.get("car_id");
            Intent intent = new Intent(holder.owner.activity,
                    CarModelSelectActivity.class);
            intent.putExtra("carId", carId);
            holder.owner.activity.startActivityForResult(
                    intent, 101);
        }
    }

}
