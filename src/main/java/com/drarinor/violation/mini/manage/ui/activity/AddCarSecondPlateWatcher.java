/*
 * Upper-cases the text of the engine number input on every change.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarinor.violation.mini.manage.util.AppUtils;

class AddCarSecondPlateWatcher implements TextWatcher {
    final AddCarActivity activity;

    AddCarSecondPlateWatcher(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The helper receives this watcher along with the input. Only onTextChanged does any work;
        // the other two callbacks are empty.
        AppUtils.EditTextUtils.toUpperCaseText(activity.engineNumberInput, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
