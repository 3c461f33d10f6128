/*
 * Click handler for a car card's plate-number text that routes the tap by the result of
 * isCarCorrect. A car that fails the check opens EditCarActivity. A car that passes opens
 * ViolationListActivity. Both intents carry the car id under the "carId" extra and are started
 * from the owning adapter's context field.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.ui.activity.EditCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;

class CarClickListener implements View.OnClickListener {
    final ViolationCarAdapter owner;
    private final Car car;

    CarClickListener(ViolationCarAdapter adapter, Car car) {
        owner = adapter;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
      if (!car.isCarCorrect()) {
          // 车辆信息错误
          Intent intent = new Intent(owner.context, EditCarActivity.class);
          intent.putExtra("carId", car.getCarId());
          owner.context.startActivity(intent);
      } else {
          // 车辆信息正确
          Intent intent = new Intent(owner.context, ViolationListActivity.class);
          intent.putExtra("carId", car.getCarId());
          owner.context.startActivity(intent);
      }
        
    }
}
