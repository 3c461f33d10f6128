/*
 * On each edit of AddCarActivity's car number field, runs the first-letter filter and upper-casing
 * from EditTextUtils, then passes the field's text to queryCityByInput so the city lookup follows
 * the input.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarinor.violation.mini.manage.util.AppUtils.EditTextUtils;

class AddCarTextWatcher implements TextWatcher {
    final AddCarActivity activity;

    AddCarTextWatcher(AddCarActivity addcaractivity) {
        activity = addcaractivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        EditTextUtils.filterFirstLetter(activity.carNumberInput, this);
        EditTextUtils.toUpperCaseText(activity.carNumberInput, this);
        // The text is read after both helpers have run, so the city query gets whatever they left
        // in the field.
        String s = activity.carNumberInput.getText().toString();
        activity.queryCityByInput(s);
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
