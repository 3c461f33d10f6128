/*
 * Focus listener for EditCarActivity's car code field. When the field gains focus, it builds a new
 * CarNumberAdapter from the car code rule, puts it on the shared character grid and shows the
 * grid. When the field loses focus, it sets the field's valid state and refreshes it. In both
 * cases the event is then passed to the field's own focus handler.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class EditCarCodeFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final EditCarActivity activity;

    EditCarCodeFocusListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        String s = activity.carCodeInput.getText().toString();
        if(flag)
        {
            activity.numberAdapter = new CarNumberAdapter(activity.context, activity.carCodeInput, CarInputRules.getCarCodeRule(), false);
            activity.chooseNumberGrid.setAdapter(activity.numberAdapter);
            activity.chooseNumberGrid.setVisibility(View.VISIBLE);
        } else
        {
            // The field is valid only when it is non-empty and has at least codeCount characters.
            // Example: with codeCount 6, "AB12" is invalid, "AB1234" is valid, and an empty field
            // is invalid.
            if(!TextUtils.isEmpty(s) && activity.codeCount <= s.length())
                activity.carCodeInput.setValid(true);
            else
                activity.carCodeInput.setValid(false);
            activity.carCodeInput.refreshValidState();
        }
        activity.carCodeInput.onFocusChange(view, flag);
    }
}
