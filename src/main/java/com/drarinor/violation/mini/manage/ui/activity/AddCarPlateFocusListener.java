/*
 * Ties the code input's focus to the shared number grid and to its validity mark. Gaining focus
 * shows the grid with an adapter bound to this input, and losing focus rechecks the text length.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class AddCarPlateFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    AddCarPlateFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String plate = activity.carCodeInput.getText().toString();
        // A new adapter replaces plateNumberAdapter on each focus gain, so the grid feeds the
        // field that has just been focused.
        if (hasFocus) {
            activity.plateNumberAdapter = new CarNumberAdapter(activity.context,
                    activity.carCodeInput,
                    CarInputRules.getCarCodeRule(),
                    false);
            activity.plateNumberGrid.setAdapter(activity.plateNumberAdapter);
            activity.plateNumberGrid.setVisibility(View.VISIBLE);
        } else {
            // Valid text needs at least carCodeLen characters, so with carCodeLen 6 the text
            // "AB12" is marked invalid. Empty text keeps its old mark.
            if (!TextUtils.isEmpty(plate)
                    && activity.carCodeLen <= plate.length()) {
                activity.carCodeInput.setValid(true);
            } else if (!TextUtils.isEmpty(plate)) {
                activity.carCodeInput.setValid(false);
            }
            activity.carCodeInput.refreshValidState();
        }
        // The focus event is passed on in both cases, so the input still runs its own focus
        // handling.
        activity.carCodeInput.onFocusChange(v, hasFocus);

    }
}
