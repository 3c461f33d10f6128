/*
 * Focus listener for EditCarActivity's engine number field. When the field gains focus, it puts a
 * new CarNumberAdapter built from the engine number rule on the shared character grid and shows
 * the grid. When the field loses focus, it sets the field's valid state and refreshes it. In both
 * cases the event is then forwarded to the field's own focus handler.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;

class EditCarEngineFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final EditCarActivity activity;

    EditCarEngineFocusListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        String s = activity.engineInput.getText().toString();
        if(flag)
        {
            activity.numberAdapter = new CarNumberAdapter(activity.context, activity.engineInput, CarInputRules.getEngineNumberRule(), false);
            activity.chooseNumberGrid.setAdapter(activity.numberAdapter);
            activity.chooseNumberGrid.setVisibility(View.VISIBLE);
        } else
        {
            // The field is valid only when it is non-empty and at least engineCount characters
            // long. Example: with engineCount 6, "12345" fails and "123456" passes.
            if(!TextUtils.isEmpty(s) && activity.engineCount <= s.length())
                activity.engineInput.setValid(true);
            else
                activity.engineInput.setValid(false);
            activity.engineInput.refreshValidState();
        }
        activity.engineInput.onFocusChange(view, flag);
    }
}
