/*
 * Handles taps on the views of a car row and picks the action by view id. The row and the tag go
 * to the holder's car-click or edit logic. The limit text opens the limit screen. Both add-car
 * views open the add screen unless the car limit is reached. Every click first passes a
 * rapid-repeat guard.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.CarLimitConfig;
import com.drarinor.violation.mini.manage.ui.activity.AddCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.CarLimitActivity;
import com.drarinor.violation.mini.manage.util.ToastUtils;

class CarItemClickListener implements View.OnClickListener {

    final CarListAdapter.CarViewHolder holder;

    CarItemClickListener(CarListAdapter.CarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // 屏蔽快速重复点击
        if (ToastUtils.isRapidRepeat()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_has_car: {
                // The tag holds the row position, which the adapter refreshes on every bind, so it
                // points at the car the row shows now.
                int position = (Integer) v.getTag();
                holder.onCarClick(position);
                break;
            }

            case R.id.tv_car_tag: {
                int position = (Integer) v.getTag();
                holder.openEditCar(position);
                break;
            }

            case R.id.tv_car_limit: {
                Intent intent = new Intent(holder.owner.activity,
                        CarLimitActivity.class);
                // Finds the car by the holder's stored position instead of by a view tag.
                intent.putExtra("carNumber",
                        (String) holder.owner.cars.get(holder.position).get("car_number"));
                holder.owner.activity.startActivity(intent);
                break;
            }

            case R.id.ll_add_car_no_car:
            case R.id.btn_add_car: {
                // One entry of the list is not a car, so it is left out of the count: with 4
                // entries and a limit of 3, carCount is 3, the test 3 < 3 fails and the toast
                // shows.
                int carCount = holder.owner.cars.size() - 1;
                int maxCarCount = CarLimitConfig.getMaxCarCount();
                if (carCount < maxCarCount) {

                    Intent intent = new Intent(holder.owner.activity,
                            AddCarActivity.class);
                    // The result comes back to the activity under request code 111.
                    holder.owner.activity.startActivityForResult(
                            intent,
                            111);
                } else {
                    ToastUtils.makeToast("您最多可以添加" + maxCarCount + "辆车");
                }
                break;
            }
        }
    }

}
