package com.drarinor.violation.mini.manage.ui.activity;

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
            // 8 is View.GONE and 0 is View.VISIBLE.
            if(k > EditCarActivity.dialogWidthPx)
                activity.chooseNumberGrid.setVisibility(8);
            else
            if(k < -EditCarActivity.dialogWidthPx && (activity.carNumberInput.isFocused() || activity.carCodeInput.isFocused() || activity.engineInput.isFocused()))
                activity.chooseNumberGrid.setVisibility(0);
        }
        activity.selectedIndex = j;
        LogUtil.debug("EditCarActivity", (new StringBuilder("widthMeasureSpec:")).append(i).append(";heightMeasureSpe").append(j).toString());
    }
}
