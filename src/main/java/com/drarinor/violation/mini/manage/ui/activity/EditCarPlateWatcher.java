/*
 * Normalises the edit screen's car number as it is typed and refreshes the city lookup from the
 * result.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarinor.violation.mini.manage.util.AppUtils;

class EditCarPlateWatcher implements TextWatcher {
    final EditCarActivity activity;

    EditCarPlateWatcher(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // First-letter filtering runs before upper-casing, and each helper also receives this
        // watcher. The text is read only after both have run, so resetQueryCity gets the rewritten
        // number.
        AppUtils.EditTextUtils.filterFirstLetter(activity.carNumberInput, this);
        AppUtils.EditTextUtils.toUpperCaseText(activity.carNumberInput, this);

        String carNumber = activity.carNumberInput.getText()
                .toString();
        activity.resetQueryCity(carNumber);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
