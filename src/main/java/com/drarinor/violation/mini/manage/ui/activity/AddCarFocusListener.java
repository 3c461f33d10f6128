/*
 * Focus handler for the car-number input on the add-car screen. On gaining focus it builds a fresh
 * plate-number adapter and puts it on the grid. On losing focus it marks the input valid or
 * invalid by length, then refreshes the shown state. Both cases then forward the event to the
 * input's own focus handling.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class AddCarFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    AddCarFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String carNumberStr = activity.carNumberInput.getText().toString();
        if (hasFocus) {
            activity.plateNumberAdapter = new CarNumberAdapter(activity.context,
                    activity.carNumberInput, CarInputRules.getCarNumberRule() - 1, true);
            activity.plateNumberGrid.setAdapter(activity.plateNumberAdapter);
        } else {
            // Valid only when the text is non-empty and at least carNumberLen characters long; an
            // empty field is left unmarked and only gets its hint back.
            if (!TextUtils.isEmpty(carNumberStr) && activity.carNumberLen <= carNumberStr.length()) {
                activity.carNumberInput.setValid(true);
            } else {
                if (!TextUtils.isEmpty(carNumberStr)) {
                    activity.carNumberInput.setValid(false);
                }
                activity.carNumberInput.setHint(R.string.hint_car_number);
            }
            activity.carNumberInput.refreshValidState();
        }
        activity.carNumberInput.onFocusChange(v, hasFocus);
    }
}
