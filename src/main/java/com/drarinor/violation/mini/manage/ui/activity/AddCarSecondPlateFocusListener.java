/*
 * Handles focus on the engine number input in the same way as the code input. On focus, the shared
 * grid is rebuilt with an engine-number adapter and shown; on blur, the text length is checked
 * against engineLen.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class AddCarSecondPlateFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    AddCarSecondPlateFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String plate = activity.engineNumberInput.getText().toString();

        if (hasFocus) {
            // Both inputs write to plateNumberAdapter, so whichever input was focused last owns
            // the grid.
            activity.plateNumberAdapter = new CarNumberAdapter(activity.context,
                    activity.engineNumberInput,
                    CarInputRules.getEngineNumberRule(),
                    false);
            activity.plateNumberGrid.setAdapter(activity.plateNumberAdapter);
            activity.plateNumberGrid.setVisibility(View.VISIBLE);
        } else {
            // Example: with engineLen 6, "12345" is marked invalid and "123456" valid. An empty
            // field keeps its previous mark before the refresh.
            if (!TextUtils.isEmpty(plate)
                    && activity.engineLen <= plate.length()) {
                activity.engineNumberInput.setValid(true);
            } else if (!TextUtils.isEmpty(plate)) {
                activity.engineNumberInput.setValid(false);
            }
            activity.engineNumberInput.refreshValidState();
        }
        // Forwarded after the grid and validity work, so the input's own focus behaviour still
        // runs.
        activity.engineNumberInput.onFocusChange(v,
                hasFocus);
    }
}
