package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.widget.ControlKeyboardLinearLayout;

/**
 * Hides the character grid when the keyboard grows and shows it when it shrinks by more than
 * dialogWidthPx, using the last height stored in selectedIndex.
 */
class EditCarKeyboardListener
    implements ControlKeyboardLinearLayout.OnKeyboardStateListener
{

    final EditCarActivity activity;

    EditCarKeyboardListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void onKeyboardHeightChanged(int i, int j)
    {
        // -1 means no height has been recorded yet, so the first callback only stores one.
        if(activity.selectedIndex != -1)
        {
            int k = j - activity.selectedIndex;
            if(k > EditCarActivity.dialogWidthPx)
                activity.chooseNumberGrid.setVisibility(View.GONE);
            else
            if(k < -EditCarActivity.dialogWidthPx && (activity.carNumberInput.isFocused() || activity.carCodeInput.isFocused() || activity.engineInput.isFocused()))
                activity.chooseNumberGrid.setVisibility(View.VISIBLE);
        }
        activity.selectedIndex = j;
        LogUtil.debug("EditCarActivity", (new StringBuilder("widthMeasureSpec:")).append(i).append(";heightMeasureSpe").append(j).toString());
    }
}
