/*
 * Manages the edit screen's car number input on focus changes. Gaining focus shows the number grid
 * bound to this input and clears the hint; losing focus validates the length and may restore the
 * hint.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class EditCarFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    EditCarFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String userNumber = activity.carNumberInput.getText()
                .toString();
        if (hasFocus) {
            // The adapter receives the car number rule minus one and true as its last argument,
            // whereas the add-car inputs pass false.
            activity.numberAdapter = new CarNumberAdapter(activity.context,
                    activity.carNumberInput,
                    CarInputRules.getCarNumberRule() - 1,
                    true);
            activity.chooseNumberGrid.setAdapter(activity.numberAdapter);
            activity.chooseNumberGrid.setVisibility(View.VISIBLE);

            activity.carNumberInput.setHint("");
        } else {
            // Unlike the add-car code input, empty text is marked invalid here. With
            // numberMaxLength 5, "A123" is invalid and gets its hint back, while "A1234" is valid.
            if (!TextUtils.isEmpty(userNumber)
                    && activity.numberMaxLength <= userNumber.length()) {
                activity.carNumberInput.setValid(true);
            } else {
                activity.carNumberInput.setValid(false);
                activity.carNumberInput.setHint(R.string.hint_car_number);
            }
            activity.carNumberInput.refreshValidState();
        }
        activity.carNumberInput.onFocusChange(v, hasFocus);
    }
}
