/*
 * Handles a tap on a car logo with a known model: it reads the row position from the logo's tag
 * and treats the tap like a tap on the car row.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

class CarLogoClickListener implements View.OnClickListener {

    final CarListAdapter.CarViewHolder holder;

    CarLogoClickListener(CarListAdapter.CarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        holder.onCarClick(position);
    }

}
